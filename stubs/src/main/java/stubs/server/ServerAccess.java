/*
 * Stand-in for the missing application server: the calls that name no module.
 */
package stubs.server;

import java.util.Date;

public class ServerAccess {
	public ServerAccess(Session session) {
	}

	public Date getServerTime() {
		return new Date();
	}
}
