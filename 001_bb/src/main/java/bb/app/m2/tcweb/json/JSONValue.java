package bb.app.m2.tcweb.json;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes values as JSON text: maps as objects (in their iteration order), collections as arrays,
 * numbers and booleans as they are, null as null, anything else as a string.
 */
public class JSONValue {
	/**
	 * The class has static methods only, so it is never instantiated.
	 */
	private JSONValue() {
	}

	public static String toJSONString(Object value) {
		StringBuilder out = new StringBuilder();
		write(value, out);
		return out.toString();
	}

	private static void write(Object value, StringBuilder out) {
		if (value == null) {
			out.append("null");
		} else if (value instanceof Map) {
			out.append('{');
			// Keys go through String.valueOf, so a null key becomes "null". Two keys with the same
			// text give duplicate names.
			for (Iterator<?> i = ((Map<?, ?>) value).entrySet().iterator(); i.hasNext();) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) i.next();
				quote(String.valueOf(entry.getKey()), out);
				out.append(':');
				write(entry.getValue(), out);
				// Commas go only between members, never after the last one.
				if (i.hasNext())
					out.append(',');
			}
			out.append('}');
		} else if (value instanceof Collection) {
			out.append('[');
			for (Iterator<?> i = ((Collection<?>) value).iterator(); i.hasNext();) {
				write(i.next(), out);
				if (i.hasNext())
					out.append(',');
			}
			out.append(']');
		} else if (value instanceof Number || value instanceof Boolean) {
			String text = value.toString();
			// NaN and infinities are not valid JSON numbers, so they are written as null; for
			// example, Double.NaN becomes null.
			out.append(text.equals("NaN") || text.contains("Infinity") ? "null" : text);
		} else {
			// Anything else, including arrays and dates, is written as its quoted toString text.
			quote(value.toString(), out);
		}
	}

	/** The string in quotes, with quotes, backslashes, the slash and control characters escaped. */
	private static void quote(String s, StringBuilder out) {
		out.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				out.append("\\\"");
				break;
			case '\\':
				out.append("\\\\");
				break;
			case '/':
				// JSON allows "\/" here but does not require it.
				out.append("\\/");
				break;
			case '\n':
				out.append("\\n");
				break;
			case '\r':
				out.append("\\r");
				break;
			case '\t':
				out.append("\\t");
				break;
			case '\b':
				out.append("\\b");
				break;
			case '\f':
				out.append("\\f");
				break;
			default:
				if (c < 0x20)
					out.append(String.format("\\u%04x", (int) c));
				else
					out.append(c);
			}
		}
		out.append('"');
	}
}
