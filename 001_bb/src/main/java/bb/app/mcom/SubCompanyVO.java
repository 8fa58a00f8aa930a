/*
 * Holds one sub-company as a serializable bean of plain getters and setters, with no checks and no
 * derived values. AddSubcompanyPane fills a fresh instance with ownership at 100. It sets the ID
 * only after the form's checks pass, just before Util.addSubCompany, and then reads the stored one
 * back with Util.getSubCompany by that ID.
 */
package bb.app.mcom;

import java.io.Serializable;
import java.util.Date;

/**
 * A sub-company of the multi-company structure, one row of app_mc_sub_co: its address book id,
 * ownership share and the server (ip, port, database system, login) its books are read from.
 */
public class SubCompanyVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Named in capitals, so getID/setID form the bean property "ID", not "id".
	 */
	private String ID;
	private String name;
	/**
	 * On a 0 to 100 scale: a new sub-company starts at 100, meaning it is wholly owned. As a float
	 * it can hold a share such as 50.5.
	 */
	private float ownershipPercent;
	private String group;
	private String ipAddress;
	/**
	 * Kept as text, so nothing here checks that it is a number or in range.
	 */
	private String port;
	private String system;
	private String userName;
	/**
	 * Stored and returned as given; this class does nothing else with it.
	 */
	private String password;
	private String serverLocation;
	private String contactPerson;
	/**
	 * This date and the other dates stay null until a caller sets them; nothing in this class
	 * fills them.
	 */
	private Date createDate;
	private String lastChangeBy;
	private Date lastChangeDate;
	private Date lastSyncDate;
	private String comments;

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getOwnershipPercent() {
		return ownershipPercent;
	}

	public void setOwnershipPercent(float ownershipPercent) {
		this.ownershipPercent = ownershipPercent;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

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

	public String getServerLocation() {
		return serverLocation;
	}

	public void setServerLocation(String serverLocation) {
		this.serverLocation = serverLocation;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getLastChangeBy() {
		return lastChangeBy;
	}

	public void setLastChangeBy(String lastChangeBy) {
		this.lastChangeBy = lastChangeBy;
	}

	public Date getLastChangeDate() {
		return lastChangeDate;
	}

	public void setLastChangeDate(Date lastChangeDate) {
		this.lastChangeDate = lastChangeDate;
	}

	public Date getLastSyncDate() {
		return lastSyncDate;
	}

	public void setLastSyncDate(Date lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
