package calralia.web.svg.network;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * State shared while one SVG document is written: unique ids and the text forms of numbers,
 * colors and strings.
 */
public class SVGContext {

	/**
	 * US symbols keep the dot as separator in any default locale; "0.##" drops trailing zeros, so
	 * 2.50 gives "2.5" and 3.0 gives "3".
	 */
	private final DecimalFormat numberFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));

	private int nextID;

	/**
	 * An id unique within this context, such as "series-3".
	 */
	public String nextID(String prefix) {
		// Counting starts at 0 for each context, so the first id is "series-0".
		return prefix + "-" + (nextID++);
	}

	/**
	 * A coordinate with at most two decimals and a dot.
	 */
	public String format(double value) {
		return numberFormat.format(value);
	}

	/**
	 * "#rrggbb", or "none" for null.
	 */
	public String toColor(Color color) {
		if (color == null) {
			return "none";
		}
		// Alpha is dropped here; toOpacity carries it separately.
		return String.format("#%02x%02x%02x", Integer.valueOf(color.getRed()), Integer.valueOf(color.getGreen()),
				Integer.valueOf(color.getBlue()));
	}

	/**
	 * The alpha of the color from 0 to 1.
	 */
	public String toOpacity(Color color) {
		// Alpha 128 gives 0.5.
		return color == null ? "1" : format(color.getAlpha() / 255.0);
	}

	/**
	 * The text with the XML special characters escaped; null gives "".
	 */
	public String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			// Quotes are escaped too, so the result also fits inside attribute values.
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
