/*
 * Keys one line of a point-of-sale order by order number and line number. equals and hashCode
 * treat both parts null-aware and agree with each other, so keys work in hash-based maps and sets.
 * toString joins the two with a comma. Line numbers compare as strings, so "1" and "001" are
 * different lines.
 */
package bb.common;

import java.io.Serializable;

/**
 * The key of a line of a point-of-sale receipt or return: the order number and the line
 * number ("001", "002" ...).
 */
public class RunningAccountOrderItemPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String runningAccountOrderNumber;
	private String runningAccountOrderItemNumber;

	/**
	 * Leaves both parts null. RunningAccountOrderItemVO creates one this way as its starting key.
	 */
	public RunningAccountOrderItemPK() {
	}

	/** The line of the order. */
	public RunningAccountOrderItemPK(String runningAccountOrderNumber, String runningAccountOrderItemNumber) {
		this.runningAccountOrderNumber = runningAccountOrderNumber;
		this.runningAccountOrderItemNumber = runningAccountOrderItemNumber;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof RunningAccountOrderItemPK))
			return false;
		RunningAccountOrderItemPK o = (RunningAccountOrderItemPK) obj;
		// Both numbers must match, so the same line number on another order is a different key.
		return same(runningAccountOrderNumber, o.runningAccountOrderNumber) && same(runningAccountOrderItemNumber, o.runningAccountOrderItemNumber);
	}

	@Override
	public int hashCode() {
		int h = 0;
		// Example: order "A" with line "001" hashes to h("A")*31 + h("001"). A null part adds 0.
		h = h * 31 + (runningAccountOrderNumber == null ? 0 : runningAccountOrderNumber.hashCode());
		h = h * 31 + (runningAccountOrderItemNumber == null ? 0 : runningAccountOrderItemNumber.hashCode());
		return h;
	}

	@Override
	public String toString() {
		// Prints e.g. "A,001". A null part prints as "null".
		return runningAccountOrderNumber + "," + runningAccountOrderItemNumber;
	}

	private static boolean same(Object a, Object b) {
		// Two nulls match, and a null never matches a non-null.
		return a == null ? b == null : a.equals(b);
	}

	public String getRunningAccountOrderNumber() {
		return runningAccountOrderNumber;
	}

	public void setRunningAccountOrderNumber(String runningAccountOrderNumber) {
		this.runningAccountOrderNumber = runningAccountOrderNumber;
	}

	public String getRunningAccountOrderItemNumber() {
		return runningAccountOrderItemNumber;
	}

	public void setRunningAccountOrderItemNumber(String runningAccountOrderItemNumber) {
		this.runningAccountOrderItemNumber = runningAccountOrderItemNumber;
	}
}
