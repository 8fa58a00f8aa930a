package bb.gui.base;

import bb.gui.ClientContext;

import free.AppI18nHelper;

/**
 * The general texts shared by every screen,
 * read from the bundle /bb/gui/base/i18n_&lt;locale&gt;.properties.
 * A missing key shows as itself.
 */
public class GeneralUtil {
	/**
	 * One helper is shared by all screens for the life of the class.
	 */
	private static final AppI18nHelper i18n = new AppI18nHelper("/bb/gui/base/i18n");

	/**
	 * No instances; everything is static.
	 */
	private GeneralUtil() {
	}

	public static String getString(String key) {
		return i18n.getString(key);
	}

	/**
	 * The text with its {0} filled in.
	 */
	public static String getString(String key, Object arg) {
		return i18n.getString(key, new Object[] { arg });
	}

	/**
	 * The text with {0}, {1}, ... filled in (MessageFormat).
	 */
	public static String getString(String key, Object[] args) {
		return i18n.getString(key, args);
	}

	/**
	 * The colon that ends a label in the user's language (full width in Chinese).
	 */
	public static String getColon() {
		// Chinese labels end in the full-width colon U+FF1A, and every other language gets the
		// ASCII colon.
		return "zh".equals(ClientContext.getLocale().getLanguage()) ? "\uff1a" : ":";
	}
}
