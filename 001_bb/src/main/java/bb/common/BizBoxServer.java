package bb.common;

import java.io.Serializable;

/**
 * Where server calls go: the server's address, the company database (system) and the account.
 */
public class BizBoxServer implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * All four values are set only in the constructor and have no setters. Reaching another server
	 * takes a new object.
	 */
	private String ip;
	private String system;
	private String user;
	private String password;

	public BizBoxServer(String ip, String system, String user, String password) {
		this.ip = ip;
		this.system = system;
		this.user = user;
		this.password = password;
	}

	public String getIp() {
		return ip;
	}

	public String getSystem() {
		return system;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
