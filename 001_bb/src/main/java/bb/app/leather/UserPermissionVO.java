/*
 * Plain holder for one user's rights over one order type, read and set through getters and
 * setters, with no logic of its own.
 */
package bb.app.leather;

/**
 * What one user may do with the orders of one order type (table app_z_permission).
 */
public class UserPermissionVO {
	/**
	 * The user and the order type this row applies to; the order type's name is carried beside its
	 * id.
	 */
	private String userName = null;
	private String orderTypeID = null;
	private String orderTypeName = null;
	/**
	 * All four rights start false, so a new object grants nothing until each is set.
	 */
	private boolean createAllowed = false;
	private boolean approveAllowed = false;
	private boolean transferAllowed = false;
	private boolean cancelAllowed = false;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOrderTypeID() {
		return orderTypeID;
	}

	public void setOrderTypeID(String orderTypeID) {
		this.orderTypeID = orderTypeID;
	}

	public String getOrderTypeName() {
		return orderTypeName;
	}

	public void setOrderTypeName(String orderTypeName) {
		this.orderTypeName = orderTypeName;
	}

	public boolean isCreateAllowed() {
		return createAllowed;
	}

	public void setCreateAllowed(boolean createAllowed) {
		this.createAllowed = createAllowed;
	}

	public boolean isApproveAllowed() {
		return approveAllowed;
	}

	public void setApproveAllowed(boolean approveAllowed) {
		this.approveAllowed = approveAllowed;
	}

	public boolean isTransferAllowed() {
		return transferAllowed;
	}

	public void setTransferAllowed(boolean transferAllowed) {
		this.transferAllowed = transferAllowed;
	}

	public boolean isCancelAllowed() {
		return cancelAllowed;
	}

	public void setCancelAllowed(boolean cancelAllowed) {
		this.cancelAllowed = cancelAllowed;
	}
}
