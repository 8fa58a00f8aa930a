package bb.app.dashboard;

import bb.common.PartPK;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.JDatePicker;

import free.AppI18nHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.swing.JLabel;

import calralia.ResizableNode;

/**
 * Helpers of the dashboard: its texts, install flag and tables, date labels, and the sums of dated
 * rows by period that the history charts draw.
 */
public class Util {

	public static final String PROP_APP_PID = "install_flag_app_dashboard";

	public static final Font FONT_TITLE = new Font("Dialog", Font.BOLD, 14);

	private static final AppI18nHelper i18n = new AppI18nHelper("/bb/app/dashboard/i18n");

	private static final Random random = new Random();

	private static CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	public static String getString(String key) {
		return i18n.getString(key);
	}

	public static String getString(String key, String arg) {
		return i18n.getString(key, arg);
	}

	public static boolean isInstalled() throws ServerActionException {
		String flag = server.getAppProperty(PROP_APP_PID);
		// Accepts any case and surrounding spaces; a missing property means not installed.
		return flag != null && flag.trim().equalsIgnoreCase("installed");
	}

	public static void installAppFlag() throws ServerActionException {
		server.setAppProperty(PROP_APP_PID, "installed");
	}

	/**
	 * Creates the dashboard's own tables (db-init-tables.txt); with data it also runs
	 * db-init-data.txt, the map positions of the sample addresses. Lines starting with # are
	 * comments; statements end with ';'.
	 */
	public static void initDatabase(boolean withData) throws ServerActionException {
		ArrayList<Object[]> sqls = new ArrayList<Object[]>();
		// The tables file always comes first, so the data file can insert into its tables.
		for (String file : withData ? new String[] { "db-init-tables.txt", "db-init-data.txt" }
				: new String[] { "db-init-tables.txt" }) {
			StringBuilder content = new StringBuilder();
			try {
				InputStream input = Util.class.getResourceAsStream(file);
				BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					// Only whole lines starting with # are dropped; a # later in a line is kept.
					if (!line.trim().startsWith("#"))
						content.append(line).append('\n');
				}
				reader.close();
			} catch (IOException ex) {
				throw new ServerActionException(ex);
			}
			// Splits on every ';', so a statement must not contain ';' itself, even inside a
			// string literal.
			for (String sql : content.toString().split(";")) {
				if (!sql.trim().isEmpty())
					sqls.add(new Object[] { sql.trim() });
			}
		}
		// All statements are sent in one call after every file is read, so a read failure runs
		// none of them.
		server.updateAppData(sqls);
	}

	/** "" for a null date, else yyyy-MM-dd. */
	public static String getDateSqlString(Date date) {
		// A new SimpleDateFormat per call, since one instance is not safe to share between
		// threads.
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String getYearMonthString(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy-MM").format(date);
	}

	public static String getYearString(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy").format(date);
	}

	/** A random colour, half transparent, for a chart series. */
	public static Color createRandomAlphaColor() {
		// Alpha 160 of 255 keeps overlapping series visible.
		return new Color(random.nextInt(256), random.nextInt(256), random.nextInt(256), 160);
	}

	/** The button pane's left side: the from date and the refresh button, which runs refresh. */
	public static void addFromDateRefresh(ButtonPane buttonPane, JDatePicker fromDate, ActionListener refresh) {
		buttonPane.getLeftButtonPane().add(new JLabel(getString("MapChartUI.FromDate")));
		buttonPane.getLeftButtonPane().add(fromDate);
		buttonPane.getLeftButtonPane().add(buttonPane.getRefreshButton());
		buttonPane.getRefreshButton().addActionListener(refresh);
	}

	/** The rows of a query whose values are parameters (:name). */
	public static Collection<Map> query(String sql, HashMap<String, Object> params) throws ServerActionException {
		// Rows from 0 to Integer.MAX_VALUE: every row, no paging.
		return server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
	}

	/**
	 * Parameters pn and pa of a part, each null when blank (the part type "all"), for
	 * filters written as (:pn is null or x.pn=:pn).
	 */
	public static HashMap<String, Object> partParams(PartPK pk, Date from) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		String pn = pk == null ? null : pk.getPartNumber();
		String pa = pk == null ? null : pk.getPartType();
		// Blank is turned into null so the "is null" branch of the filter matches every part.
		params.put("pn", pn == null || pn.trim().isEmpty() ? null : pn.trim());
		params.put("pa", pa == null || pa.trim().isEmpty() ? null : pa.trim());
		params.put("from", from);
		return params;
	}

	/** The rate that turns an amount in currency column cur at date column d into the company currency. */
	public static String rate(String cur, String d) {
		// Takes the latest rate dated on or before d; with none, the amount stays as it is (rate
		// 1). cur and d are pasted in as SQL column expressions.
		return "coalesce((select r.rate from acc_currency_rate r where r.currency_id=" + cur + " and r.rate_date<=" + d
				+ " order by r.rate_date desc limit 1), 1)";
	}

	/** The first day of the day, month or year (period Daily, Monthly or Yearly) that holds the date. */
	public static Date periodStart(Date date, String period) {
		// Uses the default time zone, which decides where a day begins.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Monthly and Yearly both move to the 1st; Yearly also moves to January. A time on the
		// 17th becomes midnight of the 17th (Daily), the 1st of that month, or the 1st of January.
		if (!"Daily".equalsIgnoreCase(period))
			c.set(Calendar.DAY_OF_MONTH, 1);
		if ("Yearly".equalsIgnoreCase(period))
			c.set(Calendar.MONTH, Calendar.JANUARY);
		return new Date(c.getTimeInMillis());
	}

	private static BigDecimal value(Map row, String key) {
		Object v = row.get(key);
		// Other number types are converted through their text, so Long, Integer and Double rows
		// sum alike. A null stays null.
		return v == null ? null : v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString());
	}

	/** The sum of the values (v) of the rows in each period of their dates (d). */
	public static TreeMap<Date, BigDecimal> sum(Collection<Map> rows, String period) {
		TreeMap<Date, BigDecimal> result = new TreeMap<Date, BigDecimal>();
		for (Map row : rows) {
			BigDecimal v = value(row, "v");
			// Rows missing a date or a value are skipped.
			if (row.get("d") == null || v == null)
				continue;
			Date key = periodStart((Date) row.get("d"), period);
			BigDecimal old = result.get(key);
			result.put(key, old == null ? v : old.add(v));
		}
		return result;
	}

	/** The value (v) of the last row of each period; the rows come in date (d) order. */
	public static TreeMap<Date, BigDecimal> last(Collection<Map> rows, String period) {
		TreeMap<Date, BigDecimal> result = new TreeMap<Date, BigDecimal>();
		for (Map row : rows) {
			// A later row overwrites an earlier one in the same period, which is why the rows must
			// come in date order.
			if (row.get("d") != null && value(row, "v") != null)
				result.put(periodStart((Date) row.get("d"), period), value(row, "v"));
		}
		return result;
	}

	/**
	 * The running total of the values (v) at the end of each period from the date on; the rows
	 * before it make the opening balance.
	 */
	public static TreeMap<Date, BigDecimal> balance(Collection<Map> rows, String period, Date from) {
		// Sums every row, including those before from.
		TreeMap<Date, BigDecimal> sums = sum(rows, period);
		TreeMap<Date, BigDecimal> result = new TreeMap<Date, BigDecimal>();
		BigDecimal total = BigDecimal.ZERO;
		// from is rounded down to its period start, so the period holding from is shown.
		Date start = from == null ? null : periodStart(from, period);
		for (Map.Entry<Date, BigDecimal> e : sums.entrySet()) {
			total = total.add(e.getValue());
			// Earlier periods only add to the total. For example, sums 10 (before from), 5 and 3
			// give 15 and 18.
			if (start == null || !e.getKey().before(start))
				result.put(e.getKey(), total);
		}
		return result;
	}

	/** Each value divided by the one of the same date in by (unit prices); dates without a divisor are left out. */
	public static TreeMap<Date, BigDecimal> divide(TreeMap<Date, BigDecimal> values, TreeMap<Date, BigDecimal> by) {
		TreeMap<Date, BigDecimal> result = new TreeMap<Date, BigDecimal>();
		for (Map.Entry<Date, BigDecimal> e : values.entrySet()) {
			BigDecimal d = by.get(e.getKey());
			// A zero or missing divisor leaves the date out. Results are rounded half up to 4
			// decimals: 10/3 gives 3.3333.
			if (d != null && d.signum() != 0)
				result.put(e.getKey(), e.getValue().divide(d, 4, BigDecimal.ROUND_HALF_UP));
		}
		return result;
	}

	/**
	 * The account and, with sub-accounts, every account below it (up_level_account chains).
	 */
	public static List<String> getAccounts(String account, boolean includeSubAccounts) throws ServerActionException {
		List<String> result = new ArrayList<String>();
		result.add(account);
		if (includeSubAccounts) {
			Collection<Map> rows = query("select account_number, up_level_account from acc_chart where up_level_account is not null",
					new HashMap<String, Object>());
			// result grows while it is walked, so every level of sub-accounts is reached. The
			// contains check stops duplicates and cycles.
			for (int i = 0; i < result.size(); i++) {
				for (Map row : rows) {
					if (result.get(i).equals(row.get("up_level_account")) && !result.contains(row.get("account_number")))
						result.add((String) row.get("account_number"));
				}
			}
		}
		return result;
	}

	/** A round node of the size centred on the point, for the maps and bubble charts. */
	public static ResizableNode createBubble(String name, String toolTip, double x, double y, int size, Color color) {
		ResizableNode node = new ResizableNode();
		node.setName(name);
		node.setToolTipText(toolTip);
		node.setSize(size, size);
		node.putCustomDraw(true);
		node.putCustomDrawShapeFactory(1);
		node.putCustomDrawFillColor(color);
		node.setCenterLocation(x, y);
		return node;
	}

	/** The size of a bubble for a value out of the largest one: 8 to 48 pixels across. */
	public static int bubbleSize(double value, double max) {
		// The square root makes the area grow with the value: a quarter of the largest gives 8 +
		// 20 = 28 pixels. When max is 0 or below, every bubble is 8 pixels.
		return max <= 0 ? 8 : 8 + (int) Math.round(40 * Math.sqrt(Math.abs(value) / max));
	}
}
