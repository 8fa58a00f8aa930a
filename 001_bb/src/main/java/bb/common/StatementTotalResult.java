/*
 * Holds one currency's aging totals for a statement as a serializable bean; each bucket and the
 * total are stored as given, with no arithmetic in the class.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Totals of a statement in one currency by age: not yet due, 1-30, 31-60, 61-90 and more than
 * 90 days past due (prepayments by days since payment).
 */
public class StatementTotalResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * All six amounts are in this currency.
	 */
	private String currency;
	/**
	 * Null until set, like each bucket, so a reader cannot tell an unset bucket from a missing one
	 * by treating null as zero.
	 */
	private BigDecimal currentBalance;
	private BigDecimal pastDue30Days;
	private BigDecimal pastDue60Days;
	private BigDecimal pastDue90Days;
	private BigDecimal pastDue90moreDays;
	/**
	 * Not recomputed from the five buckets: with current 100, 1-30 at 50 and the rest zero, total
	 * reads 150 only if the caller stored 150.
	 */
	private BigDecimal total;

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public BigDecimal getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(BigDecimal currentBalance) {
		this.currentBalance = currentBalance;
	}

	public BigDecimal getPastDue30Days() {
		return pastDue30Days;
	}

	public void setPastDue30Days(BigDecimal pastDue30Days) {
		this.pastDue30Days = pastDue30Days;
	}

	public BigDecimal getPastDue60Days() {
		return pastDue60Days;
	}

	public void setPastDue60Days(BigDecimal pastDue60Days) {
		this.pastDue60Days = pastDue60Days;
	}

	public BigDecimal getPastDue90Days() {
		return pastDue90Days;
	}

	public void setPastDue90Days(BigDecimal pastDue90Days) {
		this.pastDue90Days = pastDue90Days;
	}

	public BigDecimal getPastDue90moreDays() {
		return pastDue90moreDays;
	}

	public void setPastDue90moreDays(BigDecimal pastDue90moreDays) {
		this.pastDue90moreDays = pastDue90moreDays;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}
}
