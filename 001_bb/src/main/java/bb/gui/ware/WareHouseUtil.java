package bb.gui.ware;

import free.AppI18nHelper;

/**
 * The texts of the warehouse (inventory, picking, receiving, shipping, cycle counts),
 * read from the bundle /bb/gui/ware/i18n_&lt;locale&gt;.properties.
 * A missing key shows as itself.
 */
public class WareHouseUtil {
	private static final AppI18nHelper i18n = new AppI18nHelper("/bb/gui/ware/i18n");

	/**
	 * Holds only static lookups; never instantiated.
	 */
	private WareHouseUtil() {
	}

	public static String getString(String key) {
		return i18n.getString(key);
	}

	/**
	 * The text with its {0} filled in.
	 */
	public static String getString(String key, Object arg) {
		// Wraps one argument into an array. A caller whose argument is statically an Object[] gets
		// the array overload instead, so its elements fill {0}, {1}, ... separately.
		return i18n.getString(key, new Object[] { arg });
	}

	/**
	 * The text with {0}, {1}, ... filled in (MessageFormat).
	 */
	public static String getString(String key, Object[] args) {
		return i18n.getString(key, args);
	}
}
