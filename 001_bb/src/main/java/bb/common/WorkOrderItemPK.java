/*
 * Two-part value key for a work order item, made of the work order number and the item number.
 * equals, hashCode and toString all use both fields, with null treated as a value. Don't change a
 * field after the key is stored in a hash-based collection.
 */
package bb.common;

import java.io.Serializable;

/**
 * A work order item: work order number and item number.
 */
public class WorkOrderItemPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String workOrderNumber;
	private String workOrderItemNumber;

	/**
	 * Leaves both fields null until the setters are called.
	 */
	public WorkOrderItemPK() {
	}

	public WorkOrderItemPK(String workOrderNumber, String workOrderItemNumber) {
		this.workOrderNumber = workOrderNumber;
		this.workOrderItemNumber = workOrderItemNumber;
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

	/**
	 * Keys match when both numbers are equal, nulls included. A WorkOrderItemIssuePK never equals
	 * this key, because it is a separate class and fails the instanceof test.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof WorkOrderItemPK))
			return false;
		WorkOrderItemPK other = (WorkOrderItemPK) o;
		return eq(workOrderNumber, other.workOrderNumber)
				&& eq(workOrderItemNumber, other.workOrderItemNumber);
	}

	/**
	 * Mixes the two fields with 17 and 31 and counts null as 0; if a field changes while the key
	 * is in a HashMap, the entry can no longer be found.
	 */
	public int hashCode() {
		int h = 17;
		h = 31 * h + (workOrderNumber == null ? 0 : workOrderNumber.hashCode());
		h = 31 * h + (workOrderItemNumber == null ? 0 : workOrderItemNumber.hashCode());
		return h;
	}

	public String toString() {
		// For example, work order "W100" and item "3" give "W100.3".
		return workOrderNumber + "." + workOrderItemNumber;
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
