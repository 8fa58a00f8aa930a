package bb.common;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * An account of the chart of accounts: its number, type (the first letter is the category: A
 * assets, L liabilities, Q equity, R revenue, E expense), level ("1" for a first-level account)
 * and the account one level up, its normal side and its descriptions by language.
 */
public class AccountsChartVO implements Serializable {
	/**
	 * A fixed serialVersionUID lets objects written earlier still be read; changing it makes them
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String accountNumber;
	private String description;
	/**
	 * Only the first letter decides the category, so a new type code has to start with A, L, Q, R
	 * or E to fall in one.
	 */
	private String accountType;
	private String level;
	private String upLevelAccount;
	private String debitOrCredit;
	/**
	 * The set starts empty rather than null. It keeps one entry per element as that element's
	 * equals and hashCode define it.
	 */
	private Set<MultiLanguageAccountsChartVO> multiLanuageDescription = new HashSet<MultiLanguageAccountsChartVO>();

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

	/** Upper-case type code, such as AC (current assets) or RS (sales revenue). */
	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	/** "1" for a first-level account, "2" for one below it, and so on. */
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/** The account one level up; null for a first-level account. */
	public String getUpLevelAccount() {
		return upLevelAccount;
	}

	public void setUpLevelAccount(String upLevelAccount) {
		this.upLevelAccount = upLevelAccount;
	}

	/** The normal side of the account: "DEBIT" or "CREDIT". */
	public String getDebitOrCredit() {
		return debitOrCredit;
	}

	public void setDebitOrCredit(String debitOrCredit) {
		this.debitOrCredit = debitOrCredit;
	}

	/** The description in each language that has one (name sic). */
	public Set<MultiLanguageAccountsChartVO> getMultiLanuageDescription() {
		return multiLanuageDescription;
	}

	public void setMultiLanuageDescription(Set<MultiLanguageAccountsChartVO> multiLanuageDescription) {
		this.multiLanuageDescription = multiLanuageDescription;
	}
}
