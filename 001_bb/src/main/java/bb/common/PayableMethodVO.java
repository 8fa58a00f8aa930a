package bb.common;

import java.io.Serializable;

/**
 * A way of payment that the point of sale takes (CASH, CHECK, CREDIT CARD ...) and the account its
 * money is booked to.
 */
public class PayableMethodVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * No equals or hashCode, so two methods with the same name stay separate in sets and maps.
	 * Nothing here checks the name.
	 */
	private String name;
	private String accountNumber;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
