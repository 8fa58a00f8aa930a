/*
 * Carries one general-ledger line as a serializable bean: its GL number, entry type, date, account
 * number and description, the line's description, address id and name, debit and credit amounts, a
 * check number and a clear flag. Values are stored exactly as set, and no rule links the debit
 * amount to the credit amount.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One general-ledger line of an account in a date range, as the bank reconciliation lists it.
 */
public class GeneralLedgerByDateListResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String glNumber;
	private String accountType;
	/**
	 * Date is mutable and kept by reference, so changing the caller's Date object also changes
	 * this line's date.
	 */
	private Date transactionDate;
	private String accountNumber;
	private String accountDesctiption;
	private String description;
	private String addressId;
	private String addressName;
	/**
	 * BigDecimal and nullable; nothing here forces one side to zero when the other is set, so a
	 * line may carry both amounts.
	 */
	private BigDecimal debit;
	private BigDecimal credit;
	private String checkNumber;
	/**
	 * A primitive flag, so a line reads as not cleared until setClear(true) is called; it has no
	 * unset state.
	 */
	private boolean clear;

	public String getGlNumber() {
		return glNumber;
	}

	public void setGlNumber(String glNumber) {
		this.glNumber = glNumber;
	}

	/** The type of the entry (its source, such as DEPOSIT). */
	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/** The account's description in the language asked for (name sic). */
	public String getAccountDesctiption() {
		return accountDesctiption;
	}

	public void setAccountDesctiption(String accountDesctiption) {
		this.accountDesctiption = accountDesctiption;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public BigDecimal getDebit() {
		return debit;
	}

	public void setDebit(BigDecimal debit) {
		this.debit = debit;
	}

	public BigDecimal getCredit() {
		return credit;
	}

	public void setCredit(BigDecimal credit) {
		this.credit = credit;
	}

	public String getCheckNumber() {
		return checkNumber;
	}

	public void setCheckNumber(String checkNumber) {
		this.checkNumber = checkNumber;
	}

	public boolean isClear() {
		return clear;
	}

	public void setClear(boolean clear) {
		this.clear = clear;
	}
}
