/*
 * Value key that names one routing sequence of a work order item by three strings. equals,
 * hashCode and toString all use the three fields and treat null as a value, so the key can index
 * maps and sets as long as its fields don't change once it is stored.
 */
package bb.common;

import java.io.Serializable;

/**
 * One sequence of a work order item's routing (work order, item, sequence).
 */
public class WorkOrderWorkInstructionSequencePK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String workOrderNumber;
	private String workOrderItemNumber;
	private String workInstructionSequence;

	/**
	 * Leaves all three fields null until the setters are called.
	 */
	public WorkOrderWorkInstructionSequencePK() {
	}

	/**
	 * Sets all three fields in one call and accepts nulls.
	 */
	public WorkOrderWorkInstructionSequencePK(String workOrderNumber, String workOrderItemNumber, String workInstructionSequence) {
		this.workOrderNumber = workOrderNumber;
		this.workOrderItemNumber = workOrderItemNumber;
		this.workInstructionSequence = workInstructionSequence;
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

	public String getWorkInstructionSequence() {
		return workInstructionSequence;
	}

	public void setWorkInstructionSequence(String workInstructionSequence) {
		this.workInstructionSequence = workInstructionSequence;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof WorkOrderWorkInstructionSequencePK))
			return false;
		WorkOrderWorkInstructionSequencePK other = (WorkOrderWorkInstructionSequencePK) o;
		// Equal only when all three fields match. The sequence is compared as a string, so "10"
		// and "010" give different keys.
		return eq(workOrderNumber, other.workOrderNumber)
				&& eq(workOrderItemNumber, other.workOrderItemNumber)
				&& eq(workInstructionSequence, other.workInstructionSequence);
	}

	public int hashCode() {
		// Combines the fields with 17 and 31 and counts null as 0, which keeps the hash consistent
		// with equals.
		int h = 17;
		h = 31 * h + (workOrderNumber == null ? 0 : workOrderNumber.hashCode());
		h = 31 * h + (workOrderItemNumber == null ? 0 : workOrderItemNumber.hashCode());
		h = 31 * h + (workInstructionSequence == null ? 0 : workInstructionSequence.hashCode());
		return h;
	}

	public String toString() {
		// For example, "W100", "3" and "20" give "W100.3.20"; a null field prints as "null".
		return workOrderNumber + "." + workOrderItemNumber + "." + workInstructionSequence;
	}

	private static boolean eq(Object a, Object b) {
		// Null-safe comparison: two nulls match, and a null never matches a non-null value.
		return a == null ? b == null : a.equals(b);
	}
}
