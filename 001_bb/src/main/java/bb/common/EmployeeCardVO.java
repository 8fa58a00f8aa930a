/*
 * Holds one employee's id, user name, first and last names, status and email as a serializable
 * bean. All six instance fields are Strings that start null, and the setters store values
 * unchecked, so status is free text and no full name is built from the two name parts.
 */
package bb.common;

import java.io.Serializable;

/**
 * An employee.
 */
public class EmployeeCardVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String userName;
	private String firstName;
	private String lastName;
	private String status;
	private String email;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
