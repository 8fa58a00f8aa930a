/*
 * Mutable bean holding one timecard row: the employee, the work order and item, sequence progress,
 * work center, part and clock times. Every field starts as null, zero or false and changes only
 * through its setter. Nothing here validates a value or derives one field from another.
 * TotalFinishedQtyRenderer reads seqTotalFinishedQty and workOrderQty from it to size its progress
 * bar.
 */
package bb.app.m2.tc;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Represents everything that need to show in a timecard cube
 */
public class TimeCardVO {
	/**
	 * Stays 0 until setId is called; nothing in this class assigns it otherwise.
	 */
	private long id = 0;
	private String empID = null;
	private String empName = null;
	private String workOrderNumber = null;
	private String workOrderItemNumber = null;
	private String workOrderItemStatus = null;
	/**
	 * TotalFinishedQtyRenderer divides the finished quantity by this value whenever
	 * seqTotalFinishedQty is non-null. For example, 30 finished of 120 gives 25 percent.
	 */
	private BigDecimal workOrderQty = null;
	private String vendor = null;
	private String seq = null;
	private String seqDescription = null;
	/**
	 * seqFinished and seqFinishedPercent are stored independently. Nothing here keeps them
	 * consistent with each other or with the quantity fields.
	 */
	private boolean seqFinished = false;
	private float seqFinishedPercent = 0;
	/**
	 * When this is null, TotalFinishedQtyRenderer leaves its percent at 0 and never reads
	 * workOrderQty.
	 */
	private BigDecimal seqTotalFinishedQty = null;
	private BigDecimal seqTotalRejectedQty = null;
	private String workCenter = null;
	private String workCenterDescription = null;
	private String partNumber = null;
	private String partType = null;
	private String partDescription = null;
	private Date timeOn = null;
	private Date timeOff = null;
	/**
	 * Held as a Date like timeOn and timeOff; this class does no arithmetic between the three.
	 */
	private Date timeUsed = null;
	/**
	 * Free-form string with no checked set of values.
	 */
	private String type = null;

	public String getEmpID() {
		return empID;
	}

	public void setEmpID(String empID) {
		this.empID = empID;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(String workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	public String getWorkOrderItemNumber() {
		return workOrderItemNumber;
	}

	public void setWorkOrderItemNumber(String workOrderItemNumber) {
		this.workOrderItemNumber = workOrderItemNumber;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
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

	public Date getTimeOn() {
		return timeOn;
	}

	/**
	 * Stores the caller's Date reference rather than a copy, so later changes to that Date show
	 * through getTimeOn. The same holds for timeOff and timeUsed.
	 */
	public void setTimeOn(Date timeOn) {
		this.timeOn = timeOn;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public BigDecimal getWorkOrderQty() {
		return workOrderQty;
	}

	public void setWorkOrderQty(BigDecimal workOrderQty) {
		this.workOrderQty = workOrderQty;
	}

	public String getPartDescription() {
		return partDescription;
	}

	public void setPartDescription(String partDescription) {
		this.partDescription = partDescription;
	}

	public String getSeqDescription() {
		return seqDescription;
	}

	public void setSeqDescription(String seqDescription) {
		this.seqDescription = seqDescription;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getWorkOrderItemStatus() {
		return workOrderItemStatus;
	}

	public void setWorkOrderItemStatus(String workOrderItemStatus) {
		this.workOrderItemStatus = workOrderItemStatus;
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

	public Date getTimeOff() {
		return timeOff;
	}

	public void setTimeOff(Date timeOff) {
		this.timeOff = timeOff;
	}

	public Date getTimeUsed() {
		return timeUsed;
	}

	public void setTimeUsed(Date timeUsed) {
		this.timeUsed = timeUsed;
	}

	public String getWorkCenterDescription() {
		return workCenterDescription;
	}

	public void setWorkCenterDescription(String workCenterDescription) {
		this.workCenterDescription = workCenterDescription;
	}
	
}
