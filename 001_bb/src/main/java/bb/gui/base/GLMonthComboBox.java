package bb.gui.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.CodeComboBox;

/**
 * A choice of accounting months, items being the month keys of the server ("Jan15"): from the
 * first month of the ledger or of a fiscal year to the last month of a fiscal year, and at least
 * up to this month, which is chosen first.
 */
public class GLMonthComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	public GLMonthComboBox() {
		super(null, null);
		try {
			// The union takes in the ledger dates, every fiscal year's start and end, and today.
			// So the range always reaches at least this month, even with no ledger or fiscal
			// years.
			Map range = CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select min(d) as first_day, max(d) as last_day from (select transaction_date as d from acc_gl"
							+ " union all select start_date from acc_fiscal_year union all select end_date"
							+ " from acc_fiscal_year union all select curdate()) x",
					new HashMap<String, Object>(), 0, 1).iterator().next();
			Collection months = AccountingServerActionManager.getInstance().findMonthList(
					getMonthKey((Date) range.get("first_day")), getMonthKey((Date) range.get("last_day")));
			setCodes(months);
		} catch (ServerActionException ex) {
			ClientUtil.showException(ex);
		}
		// This runs even when the query failed, so this month is chosen whenever the list holds
		// it.
		setSelectedItem(getMonthKey(new Date()));
	}

	/**
	 * A new format on each call, because SimpleDateFormat is not thread-safe. Locale.US keeps keys
	 * such as "Jan15" the same whatever the user's locale.
	 */
	private static SimpleDateFormat keyFormat() {
		return new SimpleDateFormat("MMMyy", Locale.US);
	}

	/** The key of the date's month, e.g. "Jan15". */
	public static String getMonthKey(Date date) {
		return keyFormat().format(date);
	}

	/** The month chosen shown in the user's language, e.g. "January 2015". */
	public String getDisplayText(Object code) {
		Date first = parse(code);
		return first == null ? super.getDisplayText(code)
				: new SimpleDateFormat("MMMM yyyy", ClientContext.getLocale()).format(first);
	}

	/**
	 * Null, or a key not in the "MMMyy" form, gives null, so getDisplayText falls back to the
	 * plain code.
	 */
	private static Date parse(Object key) {
		if (key == null)
			return null;
		try {
			return keyFormat().parse(key.toString());
		} catch (ParseException ex) {
			return null;
		}
	}

	/** The first day of the month chosen (midnight), or null. */
	public Date getSelectedDate() {
		return parse(getSelectedItem());
	}

	/**
	 * @param lastDay
	 *            whether to give the last moment of the month's last day instead of its first day
	 */
	public Date getSelectedDate(boolean lastDay) {
		Date first = getSelectedDate();
		if (!lastDay || first == null)
			return first;
		Calendar c = Calendar.getInstance();
		c.setTime(first);
		// One month on, less one millisecond: "Jan15" gives 31 Jan 2015 23:59:59.999.
		c.add(Calendar.MONTH, 1);
		c.add(Calendar.MILLISECOND, -1);
		return c.getTime();
	}
}
