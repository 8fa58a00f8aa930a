/*
 * Value key for one issue line of a work order item, built from the work order number, the item
 * number and the issue number. equals and hashCode compare all three fields and treat null as a
 * value, so keys work in maps and sets as long as no field changes after the key is stored.
 */
package bb.common;

import java.io.Serializable;

/**
 * One part line issued to a work order item.
 */
public class WorkOrderItemIssuePK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String workOrderNumber;
	private String workOrderItemNumber;
	/**
	 * Boxed Long, so an unset issue number is null rather than 0.
	 */
	private Long issueNumber;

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

	public Long getIssueNumber() {
		return issueNumber;
	}

	public void setIssueNumber(Long issueNumber) {
		this.issueNumber = issueNumber;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof WorkOrderItemIssuePK))
			return false;
		WorkOrderItemIssuePK other = (WorkOrderItemIssuePK) o;
		// Two keys are equal only when all three fields match, so two keys that are both fully
		// unset are equal.
		return eq(workOrderNumber, other.workOrderNumber)
				&& eq(workOrderItemNumber, other.workOrderItemNumber)
				&& eq(issueNumber, other.issueNumber);
	}

	public int hashCode() {
		// Combines the fields with 17 and 31 and counts a null field as 0, which keeps the hash
		// consistent with equals.
		int h = 17;
		h = 31 * h + (workOrderNumber == null ? 0 : workOrderNumber.hashCode());
		h = 31 * h + (workOrderItemNumber == null ? 0 : workOrderItemNumber.hashCode());
		h = 31 * h + (issueNumber == null ? 0 : issueNumber.hashCode());
		return h;
	}

	public String toString() {
		// A null field prints as "null"; for example, W1, 2 and an unset issue number give
		// "W1.2.null".
		return workOrderNumber + "." + workOrderItemNumber + "." + issueNumber;
	}

	/**
	 * Null-safe comparison: two nulls match, and a null never matches a non-null value.
	 */
	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
