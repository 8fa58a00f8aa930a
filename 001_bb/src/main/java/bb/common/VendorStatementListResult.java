/*
 * One open AP item of a vendor statement held as a serializable bean: the AP number, the vendor's
 * own invoice number, its dates and amounts, with no computation in the accessors.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * An open AP item of a vendor statement.
 */
public class VendorStatementListResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String apNumber;
	private String vendorInvoice;
	private Date invoiceDate;
	/**
	 * Independent of invoiceDate; nothing here keeps it on or after the invoice date.
	 */
	private Date dueDate;
	private String currency;
	private BigDecimal amount;
	private BigDecimal paid;
	/**
	 * Set by the caller, not derived: with amount 1000.00 and paid 250.00 the balance should read
	 * 750.00, but this class does not check it.
	 */
	private BigDecimal balance;

	public String getApNumber() {
		return apNumber;
	}

	public void setApNumber(String apNumber) {
		this.apNumber = apNumber;
	}

	public String getVendorInvoice() {
		return vendorInvoice;
	}

	public void setVendorInvoice(String vendorInvoice) {
		this.vendorInvoice = vendorInvoice;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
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

	public BigDecimal getPaid() {
		return paid;
	}

	public void setPaid(BigDecimal paid) {
		this.paid = paid;
	}

	/** Amount less the payments applied. */
	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}
}
