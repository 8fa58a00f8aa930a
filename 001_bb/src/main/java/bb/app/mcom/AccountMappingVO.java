package bb.app.mcom;

import java.io.Serializable;

/**
 * One row of app_mc_am: a sub-company's first-level account and the mother company's account
 * its balance is consolidated into.
 */
public class AccountMappingVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The setters store values exactly as given. Nothing here checks that either account exists.
	 */
	private String subCompanyID;
	private String subCompanyAccountNumber;
	private String motherAccountNumber;

	public String getSubCompanyID() {
		return subCompanyID;
	}

	public void setSubCompanyID(String subCompanyID) {
		this.subCompanyID = subCompanyID;
	}

	public String getSubCompanyAccountNumber() {
		return subCompanyAccountNumber;
	}

	public void setSubCompanyAccountNumber(String subCompanyAccountNumber) {
		this.subCompanyAccountNumber = subCompanyAccountNumber;
	}

	public String getMotherAccountNumber() {
		return motherAccountNumber;
	}

	public void setMotherAccountNumber(String motherAccountNumber) {
		this.motherAccountNumber = motherAccountNumber;
	}
}
