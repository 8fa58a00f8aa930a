/*
 * Holds one ledger line as plain fields, each written by its setter and read by its getter.
 * Nothing is derived from another field, nothing is checked, and the line holds no link back to
 * the entry that owns it.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One line of a general-ledger entry.
 */
public class GeneralLedgerItemVO implements Serializable {
	/**
	 * Fixed at 1, so serialized copies still load after fields are added or removed; a field
	 * missing from the stream comes back as its default value.
	 */
	private static final long serialVersionUID = 1L;

	private int itemNumber;
	private String accountNumber;
	private String companyUnitId;
	/**
	 * Debit and credit are separate nullable amounts, and nothing here forces one of them to be
	 * zero. BigDecimal.equals treats 5.0 and 5.00 as different, so compare amounts with compareTo.
	 */
	private BigDecimal debit;
	private BigDecimal credit;
	private String description;
	private String addressId;
	private String checkNumber;
	/**
	 * Starts false until setClear is called.
	 */
	private boolean clear;

	public int getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getCompanyUnitId() {
		return companyUnitId;
	}

	public void setCompanyUnitId(String companyUnitId) {
		this.companyUnitId = companyUnitId;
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

	public String getCheckNumber() {
		return checkNumber;
	}

	public void setCheckNumber(String checkNumber) {
		this.checkNumber = checkNumber;
	}

	/** True once the line has been cleared in a bank reconciliation. */
	public boolean isClear() {
		return clear;
	}

	public void setClear(boolean clear) {
		this.clear = clear;
	}
}
