/*
 * One user-scoped key-value setting kept as a serializable bean; userName, key and value are plain
 * strings with no checks, so null or empty values pass through unchanged.
 */
package bb.common;

import java.io.Serializable;

/**
 * A property the server keeps for one user of the client.
 */
public class ServerClientPropertyVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userName;
	private String key;
	private String value;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
