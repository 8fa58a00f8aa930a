/*
 * Forwards user and role requests to the server's "SecurityAccess" handler through
 * ServerActionUtil, which sends them to the target server when one is set and to the logged-in
 * server otherwise. Each public method packs its arguments with their declared types so the server
 * can find the method by name and signature, then casts the returned Object. Callers share the
 * single instance from getInstance.
 */
package bb.gui.server;

import bb.common.BizboxUserListResult;
import bb.common.BizboxUserVO;
import bb.common.RoleListResult;
import bb.gui.ServerActionException;

import java.util.Collection;

/**
 * Client side of the security module: users and their roles.
 */
public class SecurityServerActionManager {
	/**
	 * The handler name that every call of this class is sent to.
	 */
	private static final String ACCESS = "SecurityAccess";
	private static SecurityServerActionManager instance = null;

	private SecurityServerActionManager() {
	}

	/**
	 * Synchronized so that two threads calling at the same time cannot each create an instance.
	 */
	public static synchronized SecurityServerActionManager getInstance() {
		if (instance == null)
			instance = new SecurityServerActionManager();
		return instance;
	}

	/**
	 * Every public method goes through here; ServerActionUtil throws ServerActionException when no
	 * server is set and wraps any failure of the call in one.
	 */
	private Object invoke(String method, Object[] args, Class[] types) throws ServerActionException {
		return ServerActionUtil.invoke(ACCESS, method, args, types);
	}

	@SuppressWarnings("unchecked")
	public Collection<BizboxUserListResult> findAllUsers(int firstIndex, int maxLength) throws ServerActionException {
		// The ints are boxed into the argument array, while int.class keeps the declared primitive
		// signature for the lookup on the server.
		return (Collection<BizboxUserListResult>) invoke("findAllUsers", new Object[] { firstIndex, maxLength },
				new Class[] { int.class, int.class });
	}

	public BizboxUserVO getUserByPk(String userName) throws ServerActionException {
		return (BizboxUserVO) invoke("getUserByPk", new Object[] { userName }, new Class[] { String.class });
	}

	/** The logged-in user. */
	public BizboxUserVO getUserBySelf() throws ServerActionException {
		return (BizboxUserVO) invoke("getUserBySelf", new Object[] {}, new Class[] {});
	}

	public void addUser(BizboxUserVO vo) throws ServerActionException {
		invoke("addUser", new Object[] { vo }, new Class[] { BizboxUserVO.class });
	}

	/** Saves the user (a null password keeps the old one) and gives it exactly these roles. */
	public void updateUser(BizboxUserVO vo, String[] roleIds) throws ServerActionException {
		// String[].class makes the whole role array travel as one argument.
		invoke("updateUser", new Object[] { vo, roleIds }, new Class[] { BizboxUserVO.class, String[].class });
	}

	public void deleteUser(String userName) throws ServerActionException {
		invoke("deleteUser", new Object[] { userName }, new Class[] { String.class });
	}

	@SuppressWarnings("unchecked")
	public Collection<RoleListResult> findRolesByUser(String userName, String languageCode, int firstIndex,
			int maxLength) throws ServerActionException {
		// Paged like findAllUsers, by firstIndex and maxLength.
		return (Collection<RoleListResult>) invoke("findRolesByUser",
				new Object[] { userName, languageCode, firstIndex, maxLength },
				new Class[] { String.class, String.class, int.class, int.class });
	}
}
