package bb.gui.server;

import bb.common.EmployeeCardVO;
import bb.gui.ServerActionException;

/**
 * Client side of the human-resources module.
 */
public class HRServerActionManager {
	/**
	 * Name of the server-side access object for the calls of this manager.
	 */
	private static final String ACCESS = "HRAccess";
	private static HRServerActionManager instance = null;

	private HRServerActionManager() {
	}

	/**
	 * Made once, on first use, under the class lock.
	 */
	public static synchronized HRServerActionManager getInstance() {
		if (instance == null)
			instance = new HRServerActionManager();
		return instance;
	}

	private Object invoke(String method, Object[] args, Class[] types) throws ServerActionException {
		return ServerActionUtil.invoke(ACCESS, method, args, types);
	}

	/** The employee the logged-in user is (the user's ref id), or null. */
	public EmployeeCardVO getEmployeeSelf() throws ServerActionException {
		return (EmployeeCardVO) invoke("getEmployeeSelf", new Object[] {}, new Class[] {});
	}
}
