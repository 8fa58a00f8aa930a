package bb.common;

import java.io.Serializable;

/**
 * A user account: name, password (only sent to the server, never read back), comment and the
 * employee the user is.
 */
public class BizboxUserVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userName;
	/**
	 * Held in a serializable field, so it travels with the object wherever the object is sent.
	 */
	private String password;
	private String comment;
	/**
	 * Null when the user is no employee.
	 */
	private String refId;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/** The employee id of the user, or null. */
	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}
}
