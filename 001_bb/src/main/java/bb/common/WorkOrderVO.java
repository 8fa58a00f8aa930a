/*
 * Serializable header bean for a work order: its number, vendor id and project, each a plain
 * string with a getter and setter.
 */
package bb.common;

import java.io.Serializable;

/**
 * A work order's header.
 */
public class WorkOrderVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The same string the item keys carry as workOrderNumber; the class does not override equals,
	 * so compare headers by this field.
	 */
	private String workOrderNumber;
	private String vendorId;
	private String project;

	public String getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(String workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	/** The vendor or department the order is for. */
	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}
}
