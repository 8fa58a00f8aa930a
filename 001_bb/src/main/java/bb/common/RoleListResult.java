/*
 * Holds one role id of a user as a single serializable field with a getter and a setter.
 */
package bb.common;

import java.io.Serializable;

/**
 * A role that a user has.
 */
public class RoleListResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String roleId;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
}
