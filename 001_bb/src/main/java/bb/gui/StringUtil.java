package bb.gui;

import bb.gui.base.GeneralUtil;

import java.awt.Component;
import java.util.regex.Pattern;

/**
 * Small text helpers of the client.
 */
public class StringUtil {
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	private StringUtil() {
	}

	/**
	 * The label text without its ending colon (":" or the full-width one), e.g. "Part:" gives
	 * "Part". Used where a form label becomes a column title.
	 */
	public static String removeLastColon(String text) {
		if (text == null)
			return null;
		String result = text.trim();
		// Loops so that "Part::" and "Part :" lose every ending colon.
		while (result.endsWith(":") || result.endsWith("\uff1a"))
			result = result.substring(0, result.length() - 1).trim();
		return result;
	}

	/**
	 * Whether the text is one e-mail address (name@domain.tld).
	 */
	public static boolean isValidEmailAddress(String address) {
		// Surrounding blanks are ignored; null is not valid.
		return address != null && EMAIL.matcher(address.trim()).matches();
	}

	/**
	 * Like {@link #isValidEmailAddress(String)}, and tells the user when the address is not valid.
	 */
	public static boolean isValidEmailAddress(String address, Component parent) {
		if (isValidEmailAddress(address))
			return true;
		CommonUI.showMessage(parent, GeneralUtil.getString("StringUtil.InvalidEmailAddress",
				address == null ? "" : address));
		return false;
	}
}
