/*
 * Serializable holder for one work-order item sequence in the schedule. Beside plain getters and
 * setters it derives two things: the total time of the sequence and the key objects for the item
 * and for the sequence, all built from the current field values on each call.
 */
package bb.app.m2.sch;

import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderWorkInstructionSequencePK;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One work-order item sequence as the schedule sees it: its keys, work center, part and the
 * setup and run times in minutes. Sequence and job elements carry it.
 */
public class AppBaseVO implements Serializable {
	/**
	 * Work order, item and sequence numbers together identify the sequence; the key methods build
	 * their keys from them.
	 */
	private String workOrderNumber;
	private String workOrderItemNumber;
	private String seqNumber;
	private String workCenterID;
	private String seqDescription;
	/**
	 * Setup and run time are whole minutes and start at 0.
	 */
	private int setupTime;
	private int runTime;
	private String partNumber;
	private String partType;
	private String partDescription;
	/**
	 * The reference fields start null until set, so quantity and due date may be null.
	 */
	private BigDecimal quantity;
	private Date dueDate;
	private String workOrderStatus;

	public String getWorkOrderNumber() { return workOrderNumber; }
	public void setWorkOrderNumber(String workOrderNumber) { this.workOrderNumber = workOrderNumber; }
	public String getWorkOrderItemNumber() { return workOrderItemNumber; }
	public void setWorkOrderItemNumber(String workOrderItemNumber) { this.workOrderItemNumber = workOrderItemNumber; }
	public String getSeqNumber() { return seqNumber; }
	public void setSeqNumber(String seqNumber) { this.seqNumber = seqNumber; }
	public String getWorkCenterID() { return workCenterID; }
	public void setWorkCenterID(String workCenterID) { this.workCenterID = workCenterID; }
	public String getSeqDescription() { return seqDescription; }
	public void setSeqDescription(String seqDescription) { this.seqDescription = seqDescription; }
	public int getSetupTime() { return setupTime; }
	public void setSetupTime(int setupTime) { this.setupTime = setupTime; }
	public int getRunTime() { return runTime; }
	public void setRunTime(int runTime) { this.runTime = runTime; }
	public String getPartNumber() { return partNumber; }
	public void setPartNumber(String partNumber) { this.partNumber = partNumber; }
	public String getPartType() { return partType; }
	public void setPartType(String partType) { this.partType = partType; }
	public String getPartDescription() { return partDescription; }
	public void setPartDescription(String partDescription) { this.partDescription = partDescription; }
	public BigDecimal getQuantity() { return quantity; }
	public void setQuantity(BigDecimal quantity) { this.quantity = quantity; }
	public Date getDueDate() { return dueDate; }
	public void setDueDate(Date dueDate) { this.dueDate = dueDate; }
	public String getWorkOrderStatus() { return workOrderStatus; }
	public void setWorkOrderStatus(String workOrderStatus) { this.workOrderStatus = workOrderStatus; }

	/** Setup plus run time in minutes. */
	public int getSeqTime() {
		// A 15 minute setup and a 45 minute run give 60; the sum is an int.
		return setupTime + runTime;
	}

	public WorkOrderItemPK getWorkOrderItemPK() {
		// A new key is built on every call, so later changes to the numbers show in later keys.
		return new WorkOrderItemPK(workOrderNumber, workOrderItemNumber);
	}

	public WorkOrderWorkInstructionSequencePK getWorkOrderWorkInstructionSequencePK() {
		// Same numbers as the item key plus the sequence number.
		return new WorkOrderWorkInstructionSequencePK(workOrderNumber, workOrderItemNumber, seqNumber);
	}
}
