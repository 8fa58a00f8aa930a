/*
 * Bundles the values that pick out one stored document as plain fields behind getters and setters,
 * with no checks. These are a part (number, type and source), a set, an order line, a file
 * extension, the id in controlNumber, and lanIp and macAdd.
 */
package bb.common;

import java.io.Serializable;

/**
 * Names a document kept on the server (a work instruction picture ...) and who asks for it.
 */
public class MiscDocAgent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String partNumber;
	private String partType;
	private String partFrom;
	private String setId;
	private String orderNumber;
	/**
	 * The order item number is kept as text, like the order number, so leading zeros survive.
	 */
	private String orderItemNumber;
	private String extension;
	private String lanIp;
	private String macAdd;
	/**
	 * A boxed Long, so it stays null until set; unboxing it into a long before setControlNumber
	 * has run throws NullPointerException.
	 */
	private Long controlNumber;

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public String getSetId() {
		return setId;
	}

	public void setSetId(String setId) {
		this.setId = setId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOrderItemNumber() {
		return orderItemNumber;
	}

	public void setOrderItemNumber(String orderItemNumber) {
		this.orderItemNumber = orderItemNumber;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getLanIp() {
		return lanIp;
	}

	public void setLanIp(String lanIp) {
		this.lanIp = lanIp;
	}

	public String getMacAdd() {
		return macAdd;
	}

	public void setMacAdd(String macAdd) {
		this.macAdd = macAdd;
	}

	/** The document's id. */
	public Long getControlNumber() {
		return controlNumber;
	}

	public void setControlNumber(Long controlNumber) {
		this.controlNumber = controlNumber;
	}
}
