package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One debit of a deposit: the account and company unit it goes to, the amount and the text of its
 * GL line.
 */
public class PaymentAgent implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * No equals or hashCode, so debits to the same account and unit stay separate entries.
	 * totalPaid is null until set, and nothing here checks its sign.
	 */
	private String accountNumber;
	private String companyUnitId;
	private BigDecimal totalPaid;
	private String glSummary;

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

	public BigDecimal getTotalPaid() {
		return totalPaid;
	}

	public void setTotalPaid(BigDecimal totalPaid) {
		this.totalPaid = totalPaid;
	}

	public String getGlSummary() {
		return glSummary;
	}

	public void setGlSummary(String glSummary) {
		this.glSummary = glSummary;
	}
}
