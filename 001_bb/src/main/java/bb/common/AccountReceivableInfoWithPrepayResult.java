/*
 * Carries one open receivable invoice and the customer's unapplied prepayments in the invoice's
 * currency, as a serializable bean. Every value is stored as set. due and prepay are not worked
 * out here from grandTotal and paid, so whoever fills the bean must keep them consistent.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * An open AR invoice that a payment run may receive, with the customer's unapplied
 * prepayments in the invoice's currency.
 */
public class AccountReceivableInfoWithPrepayResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String arNumber;
	private String customerId;
	private String customerName;
	private Date invoiceDate;
	private Date dueDate;
	/**
	 * The currency of the invoice amounts, and also of prepay.
	 */
	private String currency;
	private String companyUnitId;
	/**
	 * Every amount is a BigDecimal and stays null until set; no default of zero is given.
	 */
	private BigDecimal grandTotal;
	private BigDecimal paid;
	/**
	 * Stored, not derived: setting grandTotal or paid leaves due as it was. For example, a total
	 * of 500 with 200 paid needs due set to 300 by the caller.
	 */
	private BigDecimal due;
	/**
	 * Held apart from due and not capped by it; for example, a due of 300 and a prepay of 450 are
	 * both kept as given.
	 */
	private BigDecimal prepay;

	public String getArNumber() {
		return arNumber;
	}

	public void setArNumber(String arNumber) {
		this.arNumber = arNumber;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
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

	public String getCompanyUnitId() {
		return companyUnitId;
	}

	public void setCompanyUnitId(String companyUnitId) {
		this.companyUnitId = companyUnitId;
	}

	public BigDecimal getGrandTotal() {
		return grandTotal;
	}

	public void setGrandTotal(BigDecimal grandTotal) {
		this.grandTotal = grandTotal;
	}

	public BigDecimal getPaid() {
		return paid;
	}

	public void setPaid(BigDecimal paid) {
		this.paid = paid;
	}

	/** What is still owed: grand total less the payments applied. */
	public BigDecimal getDue() {
		return due;
	}

	public void setDue(BigDecimal due) {
		this.due = due;
	}

	/** The customer's payments in this currency not yet applied to any invoice. */
	public BigDecimal getPrepay() {
		return prepay;
	}

	public void setPrepay(BigDecimal prepay) {
		this.prepay = prepay;
	}
}
