package bb.gui.server;

import bb.common.BizBoxServer;
import bb.common.ServerAction;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;

import stubs.server.AppServer;

/**
 * Sends server actions to the logged-in server, or to the target server while one is set.
 */
public class ServerActionUtil {
	/**
	 * Static, so it is shared by every manager; null means the logged-in server.
	 */
	private static BizBoxServer targetServer = null;

	private ServerActionUtil() {
	}

	/**
	 * Every later call goes to this server until it is reset to null.
	 */
	public static void setTargetServer(BizBoxServer server) {
		targetServer = server;
	}

	static Object invoke(String accessName, String method, Object[] args, Class[] argTypes)
			throws ServerActionException {
		// While a target server is set, it wins over the login.
		BizBoxServer server = targetServer != null ? targetServer : ClientContext.getBizBoxServer();
		return invokeImpl(server, new ServerAction(accessName, method, args, argTypes));
	}

	public static Object invokeImpl(BizBoxServer server, ServerAction action) throws ServerActionException {
		// With no target and no login, fail before any remote call is made.
		if (server == null)
			throw new ServerActionException("Not logged in.");
		try {
			return AppServer.invoke(server.getIp(), server.getSystem(), server.getUser(), server.getPassword(),
					action.getAccessName(), action.getMethod(), action.getArgs(), action.getArgTypes());
		} catch (Exception ex) {
			// Any failure of the remote call reaches the caller as a ServerActionException that
			// wraps the original.
			throw new ServerActionException(ex);
		}
	}
}
