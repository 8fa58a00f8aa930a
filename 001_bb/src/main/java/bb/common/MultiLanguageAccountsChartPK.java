/*
 * Pairs an account number with a language code as a two-part key. Its equality and hash both rest
 * on the same two fields, so it can serve in hash maps and sets.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of an account description in one language: the account number and the language (such as
 * "en_US").
 */
public class MultiLanguageAccountsChartPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String accountNumber;
	private String language;

	public MultiLanguageAccountsChartPK() {
	}

	public MultiLanguageAccountsChartPK(String accountNumber, String language) {
		this.accountNumber = accountNumber;
		this.language = language;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * EqualsBuilder counts two nulls as equal; because the test is instanceof, an instance of a
	 * subclass can match too.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MultiLanguageAccountsChartPK))
			return false;
		MultiLanguageAccountsChartPK other = (MultiLanguageAccountsChartPK) obj;
		return new EqualsBuilder().append(accountNumber, other.accountNumber).append(language, other.language)
				.isEquals();
	}

	/**
	 * Uses the same two fields in the same order as equals, so equal keys always hash alike.
	 * Changing either field through a setter while the key sits in a hash map leaves it under its
	 * old hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(accountNumber).append(language).toHashCode();
	}
}
