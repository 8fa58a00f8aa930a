package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A customer, vendor or other entry of the address book, with its sales terms and tax data.
 */
public class CustomerVendorAddressVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String currency;
	private String customerTerms;
	/**
	 * Starts at zero, which means no limit, so a new entry has no credit limit until one is set. A
	 * check against the limit must treat zero as unlimited, not as a limit of 0.
	 */
	private BigDecimal customerCreditLimit = BigDecimal.ZERO;
	private String taxType;
	private String salesTaxNumber;
	/**
	 * Read together with validDate, the last day of the exemption. The flag alone does not turn
	 * off when that day passes, so a sale on the day after it is taxed only if the date is checked
	 * too.
	 */
	private boolean dutyFree;
	/**
	 * Date is mutable and is held as given.
	 */
	private Date validDate;
	private String shipTo;
	private String billTo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/** Payment terms; "CASH" for cash customers. */
	public String getCustomerTerms() {
		// Test with "CASH".equals(terms) so that a null value does not throw.
		return customerTerms;
	}

	public void setCustomerTerms(String customerTerms) {
		this.customerTerms = customerTerms;
	}

	/** 0 means no limit. */
	public BigDecimal getCustomerCreditLimit() {
		return customerCreditLimit;
	}

	public void setCustomerCreditLimit(BigDecimal customerCreditLimit) {
		this.customerCreditLimit = customerCreditLimit;
	}

	public String getTaxType() {
		return taxType;
	}

	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}

	public String getSalesTaxNumber() {
		return salesTaxNumber;
	}

	public void setSalesTaxNumber(String salesTaxNumber) {
		this.salesTaxNumber = salesTaxNumber;
	}

	/** True for a tax-exempt customer. */
	public boolean isDutyFree() {
		return dutyFree;
	}

	public void setDutyFree(boolean dutyFree) {
		this.dutyFree = dutyFree;
	}

	/** The last day of the tax exemption. */
	public Date getValidDate() {
		return validDate;
	}

	public void setValidDate(Date validDate) {
		this.validDate = validDate;
	}

	/** Address id to ship to. */
	public String getShipTo() {
		return shipTo;
	}

	public void setShipTo(String shipTo) {
		this.shipTo = shipTo;
	}

	/** Address id to bill to. */
	public String getBillTo() {
		return billTo;
	}

	public void setBillTo(String billTo) {
		this.billTo = billTo;
	}
}
