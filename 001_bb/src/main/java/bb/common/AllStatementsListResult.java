/*
 * Carries one statement row as plain fields set by setters, and each getter returns what was
 * stored.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A customer with its open AR balance in one currency and the contacts a statement may go to.
 */
public class AllStatementsListResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String customerId;
	private String customerName;
	private String currency;
	/**
	 * Null until set; the amount is in the currency field beside it, so one customer with balances
	 * in two currencies needs two of these rows.
	 */
	private BigDecimal balance;
	/**
	 * Starts as an empty list, so getContacts returns null only after setContacts(null); the
	 * returned list is the live one, so adding to it changes this row.
	 */
	private Collection<CustomerVendorContactVO> contacts = new ArrayList<CustomerVendorContactVO>();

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

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public Collection<CustomerVendorContactVO> getContacts() {
		return contacts;
	}

	public void setContacts(Collection<CustomerVendorContactVO> contacts) {
		this.contacts = contacts;
	}
}
