/*
 * Stand-in for the missing application server: the client's server actions run here, in-process,
 * over JDBC to MariaDB. It is not the real server.
 */
package stubs.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the stand-in server. Each call opens (or reuses) the database named by the
 * client's login, checks the user and password against the user table, and runs the named method
 * of the access class ("CompanySettingAccess" is stubs.server.CompanySettingAccess).
 */
public class AppServer {

	private static final Map<String, Database> databases = new HashMap<String, Database>();

	private AppServer() {
	}

	public static Object invoke(String ip, String system, String user, String password, String access, String method,
			Object[] args, Class<?>[] types) throws Exception {
		Database db = getDatabase(ip, system);
		synchronized (db) {
			db.checkLogin(user, password);
			Session session = new Session(db, user);
			Class<?> clazz = Class.forName(AppServer.class.getPackage().getName() + "."
					+ (access == null ? "ServerAccess" : access));
			Object target = clazz.getConstructor(Session.class).newInstance(session);
			Method m = findMethod(clazz, method, args == null ? new Object[0] : args, types);
			try {
				return m.invoke(target, args == null ? new Object[0] : args);
			} catch (InvocationTargetException ex) {
				Throwable cause = ex.getCause();
				if (cause instanceof Exception)
					throw (Exception) cause;
				throw ex;
			}
		}
	}

	static synchronized Database getDatabase(String ip, String system) throws Exception {
		String key = ip + "/" + system;
		Database db = databases.get(key);
		if (db == null) {
			db = new Database(ip, system);
			databases.put(key, db);
		}
		return db;
	}

	/**
	 * The exact signature first; otherwise a method of that name and arity whose parameters accept
	 * the arguments (value objects of the client arrive as Object parameters).
	 */
	private static Method findMethod(Class<?> clazz, String name, Object[] args, Class<?>[] types)
			throws NoSuchMethodException {
		if (types != null) {
			try {
				return clazz.getMethod(name, types);
			} catch (NoSuchMethodException ex) {
				// fall through to the looser match
			}
		}
		for (Method m : clazz.getMethods()) {
			if (!m.getName().equals(name) || m.getParameterTypes().length != args.length)
				continue;
			boolean ok = true;
			Class<?>[] params = m.getParameterTypes();
			for (int i = 0; i < params.length && ok; i++) {
				Class<?> type = params[i].isPrimitive() ? Database.boxed(params[i]) : params[i];
				ok = args[i] == null ? !params[i].isPrimitive() : type.isInstance(args[i]);
			}
			if (ok)
				return m;
		}
		throw new NoSuchMethodException(clazz.getSimpleName() + "." + name + " is not offered by this server");
	}
}
