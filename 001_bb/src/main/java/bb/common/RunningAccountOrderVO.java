/*
 * Holds one point-of-sale receipt or return as a plain serializable bean. Each field is private
 * and is reached only through its getter and setter, which store and return references without
 * copying or checking. The line set starts empty, so a new order has no items and a non-null
 * collection. The address block, the Date and the byte array are shared with whoever set them.
 * Nothing here is computed: totals, tax and margins hold whatever the caller stored, and each
 * BigDecimal starts as null.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A receipt or a return of the point of sale (a running-account order): customer and addresses,
 * payment, totals, margins and its lines. A return has checkReturn set; a sale to an invoiced
 * customer has the number of its invoice.
 */
public class RunningAccountOrderVO implements Serializable {
	/**
	 * A fixed version id: compatible changes such as added fields keep older serialized orders
	 * readable, with the new fields at their defaults. Incompatible changes make those streams
	 * fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String runningAccountOrderNumber;
	private String customerId;
	private String billTo;
	private String shipTo;
	private String salesman;
	private Date salesDate;
	private String currency;
	private BigDecimal exchange;
	/**
	 * Primitive, so it starts false: a new order counts as a sale until setCheckReturn(true) marks
	 * it a return.
	 */
	private boolean checkReturn;
	private String payableMethod;
	/**
	 * Like the other amounts, null until set; no scale or rounding is applied here, so each value
	 * keeps the scale it was built with.
	 */
	private BigDecimal accountsReceivable;
	private BigDecimal realReceivable;
	private BigDecimal changeNote;
	private String checkNumber;
	private String creditCardNumber;
	/**
	 * Raw bytes with no length or format check, kept by reference, so later writes to the caller's
	 * array show up here.
	 */
	private byte[] elecSignature;
	private String contact;
	private String poNumber;
	private String comments;
	private String notes;
	private BigDecimal subTotal;
	private BigDecimal discTotal;
	private BigDecimal netTotal;
	private BigDecimal tax;
	private BigDecimal taxTotal;
	private BigDecimal taxRate;
	private BigDecimal freight;
	private String dutyFreeNumber;
	private BigDecimal profitTotal;
	private BigDecimal profitPercentTotal;
	private BigDecimal profitTotalByStdCost;
	private BigDecimal profitPercentTotalByStdCost;
	private String salesOrder;
	private String invoiceNumber;
	/**
	 * Serializing the order also serializes this object, so its type must be Serializable or
	 * writing the order fails with NotSerializableException.
	 */
	private CustomerVendorAddressInfoVO customerAddressInfo;
	/**
	 * Starts as an empty HashSet so callers can add lines without a null check; whether two lines
	 * count as duplicates depends on RunningAccountOrderItemVO's equals and hashCode.
	 */
	private Set<RunningAccountOrderItemVO> runningAccountOrderItems = new HashSet<RunningAccountOrderItemVO>();

	public String getRunningAccountOrderNumber() {
		return runningAccountOrderNumber;
	}

	public void setRunningAccountOrderNumber(String runningAccountOrderNumber) {
		this.runningAccountOrderNumber = runningAccountOrderNumber;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getBillTo() {
		return billTo;
	}

	public void setBillTo(String billTo) {
		this.billTo = billTo;
	}

	public String getShipTo() {
		return shipTo;
	}

	public void setShipTo(String shipTo) {
		this.shipTo = shipTo;
	}

	public String getSalesman() {
		return salesman;
	}

	public void setSalesman(String salesman) {
		this.salesman = salesman;
	}

	/**
	 * Returns the stored Date itself; changing it through the result changes the order's sales
	 * date.
	 */
	public Date getSalesDate() {
		return salesDate;
	}

	public void setSalesDate(Date salesDate) {
		this.salesDate = salesDate;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public BigDecimal getExchange() {
		return exchange;
	}

	public void setExchange(BigDecimal exchange) {
		this.exchange = exchange;
	}

	public boolean isCheckReturn() {
		return checkReturn;
	}

	public void setCheckReturn(boolean checkReturn) {
		this.checkReturn = checkReturn;
	}

	public String getPayableMethod() {
		return payableMethod;
	}

	public void setPayableMethod(String payableMethod) {
		this.payableMethod = payableMethod;
	}

	public BigDecimal getAccountsReceivable() {
		return accountsReceivable;
	}

	public void setAccountsReceivable(BigDecimal accountsReceivable) {
		this.accountsReceivable = accountsReceivable;
	}

	public BigDecimal getRealReceivable() {
		return realReceivable;
	}

	public void setRealReceivable(BigDecimal realReceivable) {
		this.realReceivable = realReceivable;
	}

	public BigDecimal getChangeNote() {
		return changeNote;
	}

	public void setChangeNote(BigDecimal changeNote) {
		this.changeNote = changeNote;
	}

	public String getCheckNumber() {
		return checkNumber;
	}

	public void setCheckNumber(String checkNumber) {
		this.checkNumber = checkNumber;
	}

	public String getCreditCardNumber() {
		return creditCardNumber;
	}

	public void setCreditCardNumber(String creditCardNumber) {
		this.creditCardNumber = creditCardNumber;
	}

	public byte[] getElecSignature() {
		return elecSignature;
	}

	public void setElecSignature(byte[] elecSignature) {
		this.elecSignature = elecSignature;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getPoNumber() {
		return poNumber;
	}

	public void setPoNumber(String poNumber) {
		this.poNumber = poNumber;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public BigDecimal getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(BigDecimal subTotal) {
		this.subTotal = subTotal;
	}

	public BigDecimal getDiscTotal() {
		return discTotal;
	}

	public void setDiscTotal(BigDecimal discTotal) {
		this.discTotal = discTotal;
	}

	public BigDecimal getNetTotal() {
		return netTotal;
	}

	public void setNetTotal(BigDecimal netTotal) {
		this.netTotal = netTotal;
	}

	public BigDecimal getTax() {
		return tax;
	}

	public void setTax(BigDecimal tax) {
		this.tax = tax;
	}

	/** The total including tax. */
	public BigDecimal getTaxTotal() {
		return taxTotal;
	}

	public void setTaxTotal(BigDecimal taxTotal) {
		this.taxTotal = taxTotal;
	}

	/** The tax rate in percent, e.g. 8.25. */
	public BigDecimal getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}

	public BigDecimal getFreight() {
		return freight;
	}

	public void setFreight(BigDecimal freight) {
		this.freight = freight;
	}

	public String getDutyFreeNumber() {
		return dutyFreeNumber;
	}

	public void setDutyFreeNumber(String dutyFreeNumber) {
		this.dutyFreeNumber = dutyFreeNumber;
	}

	public BigDecimal getProfitTotal() {
		return profitTotal;
	}

	public void setProfitTotal(BigDecimal profitTotal) {
		this.profitTotal = profitTotal;
	}

	public BigDecimal getProfitPercentTotal() {
		return profitPercentTotal;
	}

	public void setProfitPercentTotal(BigDecimal profitPercentTotal) {
		this.profitPercentTotal = profitPercentTotal;
	}

	public BigDecimal getProfitTotalByStdCost() {
		return profitTotalByStdCost;
	}

	public void setProfitTotalByStdCost(BigDecimal profitTotalByStdCost) {
		this.profitTotalByStdCost = profitTotalByStdCost;
	}

	public BigDecimal getProfitPercentTotalByStdCost() {
		return profitPercentTotalByStdCost;
	}

	public void setProfitPercentTotalByStdCost(BigDecimal profitPercentTotalByStdCost) {
		this.profitPercentTotalByStdCost = profitPercentTotalByStdCost;
	}

	public String getSalesOrder() {
		return salesOrder;
	}

	public void setSalesOrder(String salesOrder) {
		this.salesOrder = salesOrder;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	/**
	 * Returns the live set, not a copy: adding or removing through it changes this order's lines
	 * directly.
	 */
	public Set<RunningAccountOrderItemVO> getRunningAccountOrderItems() {
		return runningAccountOrderItems;
	}

	/**
	 * Replaces the set wholesale; passing null makes getRunningAccountOrderItems return null,
	 * which drops the guarantee of the initial empty set.
	 */
	public void setRunningAccountOrderItems(Set<RunningAccountOrderItemVO> runningAccountOrderItems) {
		this.runningAccountOrderItems = runningAccountOrderItems;
	}

	/** The customer's postal and contact data, as the receipt shows and prints it. */
	public CustomerVendorAddressInfoVO getCustomerAddressInfo() {
		return customerAddressInfo;
	}

	public void setCustomerAddressInfo(CustomerVendorAddressInfoVO customerAddressInfo) {
		this.customerAddressInfo = customerAddressInfo;
	}
}
