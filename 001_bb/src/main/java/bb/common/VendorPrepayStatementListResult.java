/*
 * One unapplied vendor payment held as a serializable bean, with the paid amount, the part already
 * applied and the remainder, each stored as given.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A payment to a vendor not fully applied to AP items, on a vendor statement.
 */
public class VendorPrepayStatementListResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String paymentNumber;
	/**
	 * Kept by reference; changing the returned Date changes this row.
	 */
	private Date payDate;
	private String checkNumber;
	private String currency;
	private BigDecimal amount;
	private BigDecimal applied;
	/**
	 * Stored, not computed: for amount 500.00 and applied 320.00 the expected balance is 180.00,
	 * but nothing here enforces it.
	 */
	private BigDecimal balance;

	public String getPaymentNumber() {
		return paymentNumber;
	}

	public void setPaymentNumber(String paymentNumber) {
		this.paymentNumber = paymentNumber;
	}

	public Date getPayDate() {
		return payDate;
	}

	public void setPayDate(Date payDate) {
		this.payDate = payDate;
	}

	public String getCheckNumber() {
		return checkNumber;
	}

	public void setCheckNumber(String checkNumber) {
		this.checkNumber = checkNumber;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getApplied() {
		return applied;
	}

	public void setApplied(BigDecimal applied) {
		this.applied = applied;
	}

	/** Amount less what was applied. */
	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}
}
