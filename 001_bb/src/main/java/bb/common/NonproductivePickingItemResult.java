/*
 * Carries a picking line as one flat row, together with fields copied from the picking it belongs
 * to. Here the picking number and line number are two loose strings, not the
 * NonproductivePickingItemPK key object. Nothing is computed or checked.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A line of a non-productive picking in the list of lines, with its picking's department,
 * type and project.
 */
public class NonproductivePickingItemResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pickingNumber;
	private String pickingItemNumber;
	/**
	 * The part is split into number, type and source strings, the same three values that
	 * PartCatalogPK compares as a key.
	 */
	private String partNumber;
	private String partType;
	private String partFrom;
	private String description;
	/**
	 * Quantity and issued quantity are stored apart, either may be null, and nothing here keeps
	 * issuedQuantity at or below quantity.
	 */
	private BigDecimal quantity;
	private BigDecimal issuedQuantity;
	private String id;
	/**
	 * orderType, project and status are free text; no fixed list of values is checked here.
	 */
	private String orderType;
	private String project;
	private String status;

	public String getPickingNumber() {
		return pickingNumber;
	}

	public void setPickingNumber(String pickingNumber) {
		this.pickingNumber = pickingNumber;
	}

	public String getPickingItemNumber() {
		return pickingItemNumber;
	}

	public void setPickingItemNumber(String pickingItemNumber) {
		this.pickingItemNumber = pickingItemNumber;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getIssuedQuantity() {
		return issuedQuantity;
	}

	public void setIssuedQuantity(BigDecimal issuedQuantity) {
		this.issuedQuantity = issuedQuantity;
	}

	/** The department of the picking. */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
