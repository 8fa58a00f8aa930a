/*
 * One row of the user list: an account's name and comment, set by setters and read back unchanged;
 * unlike BizboxUserVO it has no password field.
 */
package bb.common;

import java.io.Serializable;

/**
 * A user in the list of users.
 */
public class BizboxUserListResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userName;
	private String comment;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
