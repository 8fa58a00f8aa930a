package bb.gui.sales;

import free.AppI18nHelper;

/**
 * The texts of sales (orders, catalogs, customer parts),
 * read from the bundle /bb/gui/sales/i18n_&lt;locale&gt;.properties.
 * A missing key shows as itself.
 */
public class SalesUtil {
	/**
	 * One helper for the whole sales package, so every screen reads the same bundle.
	 */
	private static final AppI18nHelper i18n = new AppI18nHelper("/bb/gui/sales/i18n");

	/**
	 * Only static lookups; never instantiated.
	 */
	private SalesUtil() {
	}

	public static String getString(String key) {
		return i18n.getString(key);
	}

	/**
	 * The text with its {0} filled in.
	 */
	public static String getString(String key, Object arg) {
		// Wraps the single argument so it fills {0}.
		return i18n.getString(key, new Object[] { arg });
	}

	/**
	 * The text with {0}, {1}, ... filled in (MessageFormat).
	 */
	public static String getString(String key, Object[] args) {
		return i18n.getString(key, args);
	}
}
