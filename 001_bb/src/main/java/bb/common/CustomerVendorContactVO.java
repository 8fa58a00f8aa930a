/*
 * Holds one contact of a customer or vendor as a serializable bean keyed by a
 * CustomerVendorContactPK. The contact's name lives only in that key: getName reads it from there
 * and there is no name setter, so a name is set or changed through the key. Three independent
 * flags mark which kinds of mail the contact gets, and any combination, including none, can be
 * stored.
 */
package bb.common;

import java.io.Serializable;

/**
 * A contact of a customer or vendor and which mail it gets (sales orders, purchase orders, accounting).
 */
public class CustomerVendorContactVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private CustomerVendorContactPK pk;
	private String title;
	private String email;
	private boolean soMail;
	private boolean poMail;
	private boolean accountingMail;
	private String comments;
	private String fax;
	private String mobile;
	private String phone;

	public CustomerVendorContactPK getPk() {
		return pk;
	}

	public void setPk(CustomerVendorContactPK pk) {
		this.pk = pk;
	}

	/** The contact's name (of its key). */
	public String getName() {
		// Returns null instead of throwing while no key is set; with a key it returns the key's
		// name, which may itself be null.
		return pk == null ? null : pk.getName();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isSoMail() {
		return soMail;
	}

	public void setSoMail(boolean soMail) {
		this.soMail = soMail;
	}

	public boolean isPoMail() {
		return poMail;
	}

	public void setPoMail(boolean poMail) {
		this.poMail = poMail;
	}

	public boolean isAccountingMail() {
		return accountingMail;
	}

	public void setAccountingMail(boolean accountingMail) {
		this.accountingMail = accountingMail;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
