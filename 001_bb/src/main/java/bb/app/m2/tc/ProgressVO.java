/*
 * Carries one progress row for ProgressListUI: its key, the statuses, the part, the sequence and
 * work center, and the quantities. All members are plain accessors with no derived values.
 */
package bb.app.m2.tc;

import bb.common.WorkOrderWorkInstructionSequencePK;

import java.math.BigDecimal;

/**
 * Progress of one sequence of an open work order item: the item's quantity and the finished and
 * rejected quantities of the closed time cards on the sequence.
 */
public class ProgressVO {
	/**
	 * Key naming the work order, the item and the work instruction sequence; the list reads all
	 * three from it.
	 */
	private WorkOrderWorkInstructionSequencePK pk;
	private String workOrderItemStatus;
	private String mfgStatus;
	/**
	 * Quantity of the work order item; BigDecimal keeps fractional quantities exact.
	 */
	private BigDecimal workOrderQty;
	/**
	 * Total finished quantity on the sequence, shown by its own renderer in the list.
	 */
	private BigDecimal seqTotalFinishedQty;
	/**
	 * Total rejected quantity on the sequence, shown with the plain number renderer.
	 */
	private BigDecimal seqTotalRejectedQty;
	/**
	 * Not bound to any column of ProgressListUI.
	 */
	private String vendor;
	private String seqDescription;
	/**
	 * Neither this flag nor the percent below is bound to a column of ProgressListUI.
	 */
	private boolean seqFinished;
	private float seqFinishedPercent;
	/**
	 * Shown through WCRenderer in the list.
	 */
	private String workCenter;
	private String partNumber;
	private String partType;
	/**
	 * Shown in one of the two list columns given extra width.
	 */
	private String partDescription;

	public WorkOrderWorkInstructionSequencePK getPk() {
		return pk;
	}

	public void setPk(WorkOrderWorkInstructionSequencePK pk) {
		this.pk = pk;
	}

	public String getWorkOrderItemStatus() {
		return workOrderItemStatus;
	}

	public void setWorkOrderItemStatus(String workOrderItemStatus) {
		this.workOrderItemStatus = workOrderItemStatus;
	}

	public String getMfgStatus() {
		return mfgStatus;
	}

	public void setMfgStatus(String mfgStatus) {
		this.mfgStatus = mfgStatus;
	}

	public BigDecimal getWorkOrderQty() {
		return workOrderQty;
	}

	public void setWorkOrderQty(BigDecimal workOrderQty) {
		this.workOrderQty = workOrderQty;
	}

	public BigDecimal getSeqTotalFinishedQty() {
		return seqTotalFinishedQty;
	}

	public void setSeqTotalFinishedQty(BigDecimal seqTotalFinishedQty) {
		this.seqTotalFinishedQty = seqTotalFinishedQty;
	}

	public BigDecimal getSeqTotalRejectedQty() {
		return seqTotalRejectedQty;
	}

	public void setSeqTotalRejectedQty(BigDecimal seqTotalRejectedQty) {
		this.seqTotalRejectedQty = seqTotalRejectedQty;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getSeqDescription() {
		return seqDescription;
	}

	public void setSeqDescription(String seqDescription) {
		this.seqDescription = seqDescription;
	}

	public boolean isSeqFinished() {
		return seqFinished;
	}

	public void setSeqFinished(boolean seqFinished) {
		this.seqFinished = seqFinished;
	}

	public float getSeqFinishedPercent() {
		return seqFinishedPercent;
	}

	public void setSeqFinishedPercent(float seqFinishedPercent) {
		this.seqFinishedPercent = seqFinishedPercent;
	}

	public String getWorkCenter() {
		return workCenter;
	}

	public void setWorkCenter(String workCenter) {
		this.workCenter = workCenter;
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

	public String getPartDescription() {
		return partDescription;
	}

	public void setPartDescription(String partDescription) {
		this.partDescription = partDescription;
	}
}
