package bb.common;

import bb.gui.ServerActionException;
import bb.gui.server.ServerActionUtil;

import java.util.Date;

/**
 * Calls one given server directly, whatever server the client is logged in to: the
 * multi-company screens use it to reach a sub-company (name sic).
 */
public class Spiderman {
	private BizBoxServer server;

	public Spiderman(BizBoxServer server) {
		this.server = server;
	}

	/** The time of the server; fails when the server cannot be reached or refuses the login. */
	public Date getServerTime() throws ServerActionException {
		// Empty arrays rather than null for a method without arguments, and a null access name
		// addresses the server itself. The cast fails if the call returns anything but a Date.
		return (Date) ServerActionUtil.invokeImpl(server,
				new ServerAction(null, "getServerTime", new Object[] {}, new Class[] {}));
	}

	/** Forgets the server; later calls fail (name sic). */
	public void distroy() {
		server = null;
	}
}
