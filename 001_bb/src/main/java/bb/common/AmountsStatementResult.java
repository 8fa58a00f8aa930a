package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The balance of a first-level account at the end of a month, its sub-accounts included, on
 * the account's normal side (a debit account's debit balance is positive).
 */
public class AmountsStatementResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String accountNumber;
	private String description;
	private String accountType;
	/**
	 * With debits of 500 and credits of 200, a debit account shows 300. The same movements on a
	 * credit account show -300.
	 */
	private BigDecimal totalAmount;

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

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}
}
