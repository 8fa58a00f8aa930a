/*
 * Stand-in for the missing application server: the filters of the search calls, as a where
 * clause whose values are all parameters.
 */
package stubs.server;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * A where clause built from filters; a blank text, "ALL" or a null value leaves its filter out.
 */
final class Where {
	private final StringBuilder sql = new StringBuilder(" where 1=1");
	final HashMap<String, Object> params = new HashMap<String, Object>();

	private String param(Object value) {
		String name = "w" + params.size();
		params.put(name, value);
		return ":" + name;
	}

	private static boolean skip(Object value) {
		return value == null || value instanceof String
				&& (((String) value).trim().isEmpty() || "ALL".equalsIgnoreCase(((String) value).trim()));
	}

	/** The column starts with the text. */
	Where prefix(String column, String text) {
		if (!skip(text))
			sql.append(" and ").append(column).append(" like ").append(param(text.trim() + "%"));
		return this;
	}

	Where equal(String column, Object value) {
		if (!skip(value))
			sql.append(" and ").append(column).append(" = ")
					.append(param(value instanceof String ? ((String) value).trim() : value));
		return this;
	}

	/** The column is the text or after it. */
	Where atLeast(String column, String text) {
		if (!skip(text))
			sql.append(" and ").append(column).append(" >= ").append(param(text.trim()));
		return this;
	}

	/** The column is the text or before it. */
	Where atMost(String column, String text) {
		if (!skip(text))
			sql.append(" and ").append(column).append(" <= ").append(param(text.trim()));
		return this;
	}

	/** The column is on or after the day of the date. */
	Where from(String column, Date date) {
		if (date != null)
			sql.append(" and ").append(column).append(" >= ").append(param(day(date, 0)));
		return this;
	}

	/** The column is on or before the day of the date. */
	Where to(String column, Date date) {
		if (date != null)
			sql.append(" and ").append(column).append(" < ").append(param(day(date, 1)));
		return this;
	}

	/** A condition with no value of its own. */
	Where and(String condition) {
		sql.append(" and ").append(condition);
		return this;
	}

	/**
	 * The condition holds for one of the patterns, "{}" in it standing for a pattern parameter:
	 * and (cond(p1) or cond(p2) ...); no patterns leave it out.
	 */
	Where any(String condition, String[] patterns) {
		StringBuilder or = new StringBuilder();
		if (patterns != null)
			for (String p : patterns)
				if (!skip(p))
					or.append(or.length() == 0 ? "" : " or ").append(condition.replace("{}", param(p.trim())));
		if (or.length() > 0)
			sql.append(" and (").append(or).append(')');
		return this;
	}

	private static Date day(Date date, int plusDays) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, plusDays);
		return c.getTime();
	}

	@Override
	public String toString() {
		return sql.toString();
	}
}
