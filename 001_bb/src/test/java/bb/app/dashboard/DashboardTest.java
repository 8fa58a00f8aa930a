/*
 * Covers the dashboard's Util and account chart code. One test checks the first-start install,
 * with the server's install flag saved and restored. One checks, in memory, how rows are summed
 * per day, month and year. One builds a small account tree and GL entries in the database to check
 * account lists and amounts.
 */
package bb.app.dashboard;

import static org.junit.Assert.*;

import bb.gui.TestLogin;
import bb.gui.server.CompanySettingServerActionManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/**
 * The dashboard's first-start install, the period sums of its history charts and the account
 * lists of its account charts.
 */
public class DashboardTest {

	/**
	 * Builds a chart row as the sum methods read it: a date under "d" and an amount under "v".
	 */
	private static Map row(String date, String value) {
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("d", java.sql.Date.valueOf(date));
		row.put("v", new BigDecimal(value));
		return row;
	}

	private static Date day(String date) {
		return java.sql.Date.valueOf(date);
	}

	@Test
	public void firstStartMakesTheTablesAndSetsTheFlag() throws Exception {
		TestLogin.loginAsAdmin();
		CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
		String flag = server.getAppProperty(Util.PROP_APP_PID);
		try {
			// Clearing the flag makes the app look uninstalled, whatever its tables hold.
			server.setAppProperty(Util.PROP_APP_PID, null);
			assertFalse(Util.isInstalled());
			Util.initDatabase(false);
			Util.installAppFlag();
			assertTrue(Util.isInstalled());
			assertTrue(server.isAppTableExist("app_db_location"));
		} finally {
			// The original flag goes back even when an assertion fails, so the test database stays
			// installed.
			server.setAppProperty(Util.PROP_APP_PID, flag);
		}
	}

	@Test
	public void periodsSumTheirOwnRowsAndBalancesRunOn() {
		// Two rows share 2026-01-05, and one row falls in December 2025, so that period and year
		// edges are tested.
		Collection<Map> rows = Arrays.asList(row("2025-12-31", "1"), row("2026-01-05", "2"), row("2026-01-05", "3"),
				row("2026-01-20", "4"), row("2026-02-01", "5"));
		TreeMap<Date, BigDecimal> daily = Util.sum(rows, "Daily");
		// Four days: the two 2026-01-05 rows merge into one entry of 2+3=5.
		assertEquals(4, daily.size());
		assertEquals(new BigDecimal("5"), daily.get(day("2026-01-05")));
		TreeMap<Date, BigDecimal> monthly = Util.sum(rows, "Monthly");
		// Monthly keys are the first day of each month, in date order.
		assertEquals(Arrays.asList(day("2025-12-01"), day("2026-01-01"), day("2026-02-01")), new ArrayList<Date>(monthly.keySet()));
		// January is 2+3+4 = 9.
		assertEquals(new BigDecimal("9"), monthly.get(day("2026-01-01")));
		TreeMap<Date, BigDecimal> yearly = Util.sum(rows, "Yearly");
		assertEquals(new BigDecimal("1"), yearly.get(day("2025-01-01")));
		// The 2026 total is 2+3+4+5 = 14, while 2025 holds only its 1.
		assertEquals(new BigDecimal("14"), yearly.get(day("2026-01-01")));
		TreeMap<Date, BigDecimal> balance = Util.balance(rows, "Monthly", day("2026-01-10"));
		// The balance is a running total from the first row: January ends at 1+2+3+4 = 10 and
		// February at 15.
		assertEquals(new BigDecimal("10"), balance.get(day("2026-01-01")));
		assertEquals(new BigDecimal("15"), balance.get(day("2026-02-01")));
		// December, the period before the start date's month, is left out, though its amount still
		// counts in the later balances.
		assertFalse(balance.containsKey(day("2025-12-01")));
		// last keeps each period's latest row, so January gives 4, from 2026-01-20.
		assertEquals(new BigDecimal("4"), Util.last(rows, "Monthly").get(day("2026-01-01")));
		assertEquals("2026-01", Util.getYearMonthString(day("2026-01-20")));
	}

	@Test
	public void accountListsWithAndWithoutSubAccounts() throws Exception {
		TestLogin.loginAsAdmin();
		CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
		// Every DT9 account is removed before and after the test; GL items go before their GL
		// header.
		String reset = "delete from acc_chart where account_number like 'DT9%'";
		server.updateAppData(reset, new HashMap<String, Object>());
		server.updateAppData("delete from acc_gl_item where gl_number='DT9GL'", new HashMap<String, Object>());
		server.updateAppData("delete from acc_gl where gl_number='DT9GL'", new HashMap<String, Object>());
		try {
			// DT90 > DT91 > DT92 forms one chain of levels; DT93 is a separate top-level account.
			server.updateAppData("insert into acc_chart (account_number, account_type, acc_level, up_level_account, debit_or_credit)"
					+ " values ('DT90', 'RS', 1, null, 'CREDIT'), ('DT91', 'RS', 2, 'DT90', 'CREDIT'),"
					+ " ('DT92', 'RS', 3, 'DT91', 'CREDIT'), ('DT93', 'RS', 1, null, 'CREDIT')", new HashMap<String, Object>());
			assertEquals(Arrays.asList("DT90"), Util.getAccounts("DT90", false));
			// With sub-accounts, the whole chain under DT90 is returned, but not DT93.
			assertEquals(Arrays.asList("DT90", "DT91", "DT92"), Util.getAccounts("DT90", true));
			server.updateAppData("insert into acc_gl (gl_number, transaction_date) values ('DT9GL', '2026-03-04')", new HashMap<String, Object>());
			server.updateAppData("insert into acc_gl_item (gl_number, item_number, account_number, debit, credit) values"
					+ " ('DT9GL', 1, 'DT90', 0, 10), ('DT9GL', 2, 'DT92', 0, 7), ('DT9GL', 3, 'DT93', 5, 0)", new HashMap<String, Object>());
			// Credits of DT90 (10) and its sub-account DT92 (7) make 17.00 for March; DT93's debit
			// of 5 is left out. The expected value carries two decimals because BigDecimal.equals
			// compares scale.
			assertEquals(new BigDecimal("17.00"), Util.sum(HistoryAccountBalanceChartUI.findAmounts("DT90", true), "Monthly").get(day("2026-03-01")));
			assertEquals(new BigDecimal("10.00"), Util.sum(HistoryAccountBalanceChartUI.findAmounts("DT90", false), "Monthly").get(day("2026-03-01")));
			// a balance carries over to the later periods of the other accounts shown with it
			TreeMap<Date, BigDecimal> a = new TreeMap<Date, BigDecimal>(), b = new TreeMap<Date, BigDecimal>();
			a.put(day("2026-01-01"), BigDecimal.ONE);
			b.put(day("2026-02-01"), BigDecimal.TEN);
			// a has only January and b only February; filling copies a's January value into
			// February, but b gets no January value.
			new HistoryAccountBalanceChartUI().fillGaps(new TreeMap[] { a, b });
			assertEquals(BigDecimal.ONE, a.get(day("2026-02-01")));
			assertFalse(b.containsKey(day("2026-01-01")));
		} finally {
			server.updateAppData("delete from acc_gl_item where gl_number='DT9GL'", new HashMap<String, Object>());
			server.updateAppData("delete from acc_gl where gl_number='DT9GL'", new HashMap<String, Object>());
			server.updateAppData(reset, new HashMap<String, Object>());
		}
	}
}
