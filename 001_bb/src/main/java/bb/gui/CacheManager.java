package bb.gui;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the static methods that empty the client's caches, so that all caches can be emptied at
 * once (e.g. when another user logs in).
 */
public class CacheManager {
	private static final List<Method> clearMethods = new ArrayList<Method>();

	private CacheManager() {
	}

	/**
	 * Registers the public static no-argument method of the class that empties its cache.
	 */
	public static synchronized void registerCache(Class<?> clazz, String clearMethodName) {
		try {
			// getMethod sees only public methods, inherited ones included; a missing one is turned
			// into an IllegalArgumentException.
			Method method = clazz.getMethod(clearMethodName);
			// Method.equals compares class, name and parameters, so a cache registered twice is
			// still emptied once.
			if (!clearMethods.contains(method))
				clearMethods.add(method);
		} catch (NoSuchMethodException ex) {
			throw new IllegalArgumentException(clazz.getName() + " has no public method " + clearMethodName + "()");
		}
	}

	/**
	 * Calls every registered method.
	 */
	public static synchronized void clearCaches() {
		for (Method method : clearMethods) {
			try {
				// Null target, as the method is static; a failing method is printed and the others
				// still run.
				method.invoke(null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
