/*
 * Serializable row bean for a list of work order items. Each row joins the item key and the part
 * key with part details, two quantities, the vendor, the project, the due date, two statuses and
 * two free texts. It has no behaviour beyond getting and setting each field, and every field
 * starts null.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One row of a work order item list.
 */
public class WorkOrderItemListResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Key of the work order item this row shows; equality and hashing come from WorkOrderItemPK,
	 * which compares the work order number and the item number.
	 */
	private WorkOrderItemPK woItemPk;
	private PartPK partPk;
	private String partFrom;
	private String partDesc;
	/**
	 * qty and asm are separate BigDecimals; nothing here keeps asm at or below qty, and either may
	 * be null.
	 */
	private BigDecimal qty;
	private BigDecimal asm;
	private String vendorId;
	private String project;
	/**
	 * java.util.Date is mutable and the getter returns it as stored, so a caller that changes it
	 * changes this row.
	 */
	private Date dueDate;
	/**
	 * status and mfgStatus are free strings; the class does not restrict their values.
	 */
	private String status;
	private String mfgStatus;
	/**
	 * comments and notes are two separate texts; neither is derived from the other.
	 */
	private String comments;
	private String notes;

	public WorkOrderItemPK getWoItemPk() {
		return woItemPk;
	}

	public void setWoItemPk(WorkOrderItemPK woItemPk) {
		this.woItemPk = woItemPk;
	}

	public PartPK getPartPk() {
		return partPk;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public String getPartDesc() {
		return partDesc;
	}

	public void setPartDesc(String partDesc) {
		this.partDesc = partDesc;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	/** Quantity assembled (received). */
	public BigDecimal getAsm() {
		return asm;
	}

	public void setAsm(BigDecimal asm) {
		this.asm = asm;
	}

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

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMfgStatus() {
		return mfgStatus;
	}

	public void setMfgStatus(String mfgStatus) {
		this.mfgStatus = mfgStatus;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
