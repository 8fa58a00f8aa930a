/*
 * One row of a sales-tax report held as a serializable bean: invoice identity, date, customer,
 * currency and three amounts, with no computation or checks in its accessors.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * An AR invoice with the sales tax it charged (the AR sales-tax list).
 */
public class SalesTaxListResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String arNumber;
	private Date invoiceDate;
	private String customerId;
	private String customerName;
	/**
	 * The three amounts below are in this currency, so sums across rows mean something only within
	 * one currency.
	 */
	private String currency;
	private BigDecimal totalNet;
	private BigDecimal totalTax;
	/**
	 * Stored as given, not computed from totalNet and totalTax here, so it need not equal their
	 * sum unless the caller made it so.
	 */
	private BigDecimal grandTotal;

	public String getArNumber() {
		return arNumber;
	}

	public void setArNumber(String arNumber) {
		this.arNumber = arNumber;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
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

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public BigDecimal getTotalNet() {
		return totalNet;
	}

	public void setTotalNet(BigDecimal totalNet) {
		this.totalNet = totalNet;
	}

	public BigDecimal getTotalTax() {
		return totalTax;
	}

	public void setTotalTax(BigDecimal totalTax) {
		this.totalTax = totalTax;
	}

	public BigDecimal getGrandTotal() {
		return grandTotal;
	}

	public void setGrandTotal(BigDecimal grandTotal) {
		this.grandTotal = grandTotal;
	}
}
