package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Debit and credit totals of the lines of a general-ledger search: the balance before the
 * period, the period's totals and the balance after it. A balance stands on its debit or its credit
 * side; the other side is zero.
 */
public class GLByDateTotalResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * All six amounts start null. A balance sits on one side with the other at zero. For example,
	 * a debit start of 300 with period debits of 200 and credits of 700 gives 300 + 200 - 700 =
	 * -200, an ending credit of 200 and an ending debit of 0.
	 */
	private BigDecimal startingBalanceDebit;
	private BigDecimal startingBalanceCredit;
	/**
	 * These are sums over the period, so unlike the balances both sides may be non-zero.
	 */
	private BigDecimal totalDebit;
	private BigDecimal totalCredit;
	private BigDecimal endingBalanceDebit;
	private BigDecimal endingBalanceCredit;

	public BigDecimal getStartingBalanceDebit() {
		return startingBalanceDebit;
	}

	public void setStartingBalanceDebit(BigDecimal startingBalanceDebit) {
		this.startingBalanceDebit = startingBalanceDebit;
	}

	public BigDecimal getStartingBalanceCredit() {
		return startingBalanceCredit;
	}

	public void setStartingBalanceCredit(BigDecimal startingBalanceCredit) {
		this.startingBalanceCredit = startingBalanceCredit;
	}

	public BigDecimal getTotalDebit() {
		return totalDebit;
	}

	public void setTotalDebit(BigDecimal totalDebit) {
		this.totalDebit = totalDebit;
	}

	public BigDecimal getTotalCredit() {
		return totalCredit;
	}

	public void setTotalCredit(BigDecimal totalCredit) {
		this.totalCredit = totalCredit;
	}

	public BigDecimal getEndingBalanceDebit() {
		return endingBalanceDebit;
	}

	public void setEndingBalanceDebit(BigDecimal endingBalanceDebit) {
		this.endingBalanceDebit = endingBalanceDebit;
	}

	public BigDecimal getEndingBalanceCredit() {
		return endingBalanceCredit;
	}

	public void setEndingBalanceCredit(BigDecimal endingBalanceCredit) {
		this.endingBalanceCredit = endingBalanceCredit;
	}
}
