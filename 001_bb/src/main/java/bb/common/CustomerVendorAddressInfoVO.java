/*
 * Holds one address-book entry's name, postal fields, phone and email as a serializable bean.
 * Every field is a String that starts null, and the setters store values as given, so no format
 * check applies to the zip, phone or email.
 */
package bb.common;

import java.io.Serializable;

/**
 * The postal and contact data of a customer or vendor address.
 */
public class CustomerVendorAddressInfoVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * A single String, so a street address of several lines is kept as one value with whatever
	 * separators the caller used.
	 */
	private String address;
	private String city;
	private String state;
	private String zip;
	private String phone;
	private String email;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
