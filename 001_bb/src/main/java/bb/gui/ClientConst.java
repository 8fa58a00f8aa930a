package bb.gui;

import java.util.Locale;

/**
 * Constants of the client.
 */
public class ClientConst {
	/** The locale whose bundles every part ships; the fallback of every lookup. */
	public static final Locale DEFAULT_LOCALE = Locale.US;

	/**
	 * Simplified Chinese, zh_CN.
	 */
	public static final Locale CHINESE_LOCALE = Locale.SIMPLIFIED_CHINESE;

	private ClientConst() {
	}
}
