package bb.gui.swing;

import bb.gui.ClientUtil;

import java.util.Date;

/**
 * The text the table renderers show for a plain value: dates in the user's date format, numbers
 * with grouping, anything else as its text; null as nothing.
 */
final class CellText {
	private CellText() {
	}

	static String toText(Object value) {
		// Null shows as an empty cell, not "null".
		if (value == null)
			return "";
		if (value instanceof Date)
			return ClientUtil.getDateLocalString((Date) value);
		if (value instanceof Number)
			return ClientUtil.getNumberString((Number) value);
		return value.toString();
	}

	/**
	 * The text with the characters that HTML gives a meaning replaced.
	 */
	static String escapeHtml(String text) {
		// "&" is replaced first, so the "&" in the new "&lt;" and "&gt;" is not escaped again;
		// "a<b" gives "a&lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
