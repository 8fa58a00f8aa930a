/*
 * A plain serializable bean that declares no constructor, so every field starts null. Each getter
 * returns exactly what its setter stored, with no checks and nothing derived. The totals, the paid
 * amount and the dates agree with one another only as far as whoever fills the bean keeps them so,
 * and no member here works out an open balance.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * An AR invoice or credit memo (arType "I" or "C") with its totals and the amount paid on it.
 */
public class AccountsReceivableVO implements Serializable {
	/**
	 * Java serialization checks this number, and if it changes, streams written with the old value
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String arNumber;
	private String arType;
	private String customerId;
	/**
	 * Date is mutable and the getter hands back the stored object itself, so changing the returned
	 * Date also changes this bean's date; the same holds for dueDate.
	 */
	private Date invoiceDate;
	private Date dueDate;
	private String currency;
	private String companyUnitId;
	private String terms;
	private String poNumber;
	/**
	 * BigDecimal.equals counts scale, so 10.0 and 10.00 are unequal by equals but equal by
	 * compareTo.
	 */
	private BigDecimal unitTotal;
	private BigDecimal discountTotal;
	private BigDecimal totalNet;
	private BigDecimal totalTax;
	private BigDecimal freight;
	private BigDecimal grandTotal;
	/**
	 * Null until set, like every amount here, so grandTotal.subtract(paid) throws
	 * NullPointerException while either is unset.
	 */
	private BigDecimal paid;
	/**
	 * The getter returns the stored array itself, not a copy, so writing into it alters the bean;
	 * BB2Util.getImageIconFromByteArray turns these bytes into an image, or null when they are
	 * empty or no image.
	 */
	private byte[] signature;

	public String getArNumber() {
		return arNumber;
	}

	public void setArNumber(String arNumber) {
		this.arNumber = arNumber;
	}

	/** "I" for an invoice, "C" for a credit memo. */
	public String getArType() {
		return arType;
	}

	public void setArType(String arType) {
		this.arType = arType;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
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

	public String getTerms() {
		return terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public String getPoNumber() {
		return poNumber;
	}

	public void setPoNumber(String poNumber) {
		this.poNumber = poNumber;
	}

	public BigDecimal getUnitTotal() {
		return unitTotal;
	}

	public void setUnitTotal(BigDecimal unitTotal) {
		this.unitTotal = unitTotal;
	}

	public BigDecimal getDiscountTotal() {
		return discountTotal;
	}

	public void setDiscountTotal(BigDecimal discountTotal) {
		this.discountTotal = discountTotal;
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

	public BigDecimal getFreight() {
		return freight;
	}

	public void setFreight(BigDecimal freight) {
		this.freight = freight;
	}

	public BigDecimal getGrandTotal() {
		return grandTotal;
	}

	public void setGrandTotal(BigDecimal grandTotal) {
		this.grandTotal = grandTotal;
	}

	/** The payments applied to it so far. */
	public BigDecimal getPaid() {
		return paid;
	}

	public void setPaid(BigDecimal paid) {
		this.paid = paid;
	}

	/** The customer's signature image, or null. */
	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
}
