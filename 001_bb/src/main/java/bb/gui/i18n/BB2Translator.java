package bb.gui.i18n;

import free.AppI18nHelper;

/**
 * The texts that several parts share (dialog answers, preferences, shortcuts),
 * read from the bundle /bb/gui/i18n/i18n_&lt;locale&gt;.properties.
 * A missing key shows as itself.
 */
public class BB2Translator {
	/**
	 * One helper for the whole class, created when the class loads.
	 */
	private static final AppI18nHelper i18n = new AppI18nHelper("/bb/gui/i18n/i18n");

	private BB2Translator() {
	}

	public static String getString(String key) {
		return i18n.getString(key);
	}

	/**
	 * The text with its {0} filled in.
	 */
	public static String getString(String key, Object arg) {
		// The single argument is wrapped in an array so that it fills {0}.
		return i18n.getString(key, new Object[] { arg });
	}

	/**
	 * The text with {0}, {1}, ... filled in (MessageFormat).
	 */
	public static String getString(String key, Object[] args) {
		return i18n.getString(key, args);
	}
}
