/*
 * Pairs one account-and-language key with its description. This class does not override equals, so
 * two instances match only when they are the same object, even if their keys are equal.
 */
package bb.common;

import java.io.Serializable;

/**
 * The description of an account in one language.
 */
public class MultiLanguageAccountsChartVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private MultiLanguageAccountsChartPK pk;
	private String description;

	public MultiLanguageAccountsChartPK getPk() {
		return pk;
	}

	public void setPk(MultiLanguageAccountsChartPK pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
