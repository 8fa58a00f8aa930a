package bb.gui.server;

import static org.junit.Assert.*;

import bb.common.AmountsStatementResult;
import bb.common.BizBoxServer;
import bb.common.DepositSummaryResult;
import bb.common.GeneralLedgerItemVO;
import bb.common.GeneralLedgerVO;
import bb.common.PaymentAgent;
import bb.common.Spiderman;
import bb.common.StatementTotalResult;
import bb.common.VendorStatementListResult;
import bb.gui.ServerActionException;
import bb.gui.TestLogin;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The accounting rules the multi-company reports, the vendor statement and the deposit rest on,
 * over the sample data of accounting-sample.sql.
 */
public class AccountingServerActionManagerTest {
	private static final String SUB_DB = "erp_test_sub";
	private final AccountingServerActionManager accounting = AccountingServerActionManager.getInstance();
	private final CompanySettingServerActionManager settings = CompanySettingServerActionManager.getInstance();
	private final ArrayList<String> createdGls = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		ServerActionUtil.setTargetServer(null);
		CompanySettingServerActionManager.clearCache();
		AccountingSample.load();
		deleteTestGls();
	}

	@After
	public void tearDown() throws Exception {
		ServerActionUtil.setTargetServer(null);
		CompanySettingServerActionManager.clearCache();
		deleteTestGls();
	}

	private void deleteTestGls() throws ServerActionException {
		createdGls.add("T%");
		for (String gl : createdGls) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("gl", gl);
			settings.updateAppData("delete from acc_gl_item where gl_number like :gl", params);
			settings.updateAppData("delete from acc_gl where gl_number like :gl", params);
		}
		createdGls.clear();
	}

	/** The key ("Jan15") of the month so many months from this one. */
	private static String month(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, offset);
		return new SimpleDateFormat("MMMyy", Locale.ENGLISH).format(c.getTime());
	}

	private Map<String, BigDecimal> balances(String month) throws ServerActionException {
		Map<String, BigDecimal> balances = new HashMap<String, BigDecimal>();
		for (AmountsStatementResult r : accounting.getAllFirstLevelAccountBalanceByMonth(month))
			balances.put(r.getAccountNumber(), r.getTotalAmount());
		return balances;
	}

	/** A GL entry dated the 20th of last month, its lines {account, debit, credit}. */
	private void addGl(String glNumber, boolean closed, Object[]... lines) throws ServerActionException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("gl", glNumber);
		params.put("closed", closed);
		settings.updateAppData("insert into acc_gl (gl_number, gl_type, transaction_date, closed) values (:gl, 'JE',"
				+ " date_format(curdate() - interval 1 month, '%Y-%m-20'), :closed)", params);
		int item = 0;
		for (Object[] line : lines) {
			params.put("item", ++item);
			params.put("account", line[0]);
			params.put("debit", line[1]);
			params.put("credit", line[2]);
			settings.updateAppData("insert into acc_gl_item (gl_number, item_number, account_number, debit, credit)"
					+ " values (:gl, :item, :account, :debit, :credit)", params);
		}
	}

	private static void assertAmount(String expected, BigDecimal actual) {
		assertEquals(0, new BigDecimal(expected).compareTo(actual));
	}

	@Test
	public void firstLevelBalanceSumsTheLinesOfTheAccountAndItsSubAccountsOnceClosed() throws Exception {
		accounting.closeGeneralLedger();
		Map<String, BigDecimal> before = balances(month(-1));
		// 1000 holds 1010 (50000 - 2000 - 4000) and 1021, below 1020 (3000)
		assertAmount("47000", before.get("1000"));
		assertAmount("5000", before.get("1200"));
		assertAmount("1200", before.get("2000"));
		assertAmount("48000", balances(month(-2)).get("1000"));
		assertFalse(before.containsKey("1010"));

		addGl("T-BAL-1", false, new Object[] { "1021", 100, 0 }, new Object[] { "1010", 0, 40 },
				new Object[] { "3000", 0, 60 });
		addGl("T-BAL-2", false, new Object[] { "1010", 5, 0 });
		assertAmount("47000", balances(month(-1)).get("1000"));

		accounting.closeGeneralLedger();
		Map<String, BigDecimal> after = balances(month(-1));
		assertAmount("47060", after.get("1000"));
		assertAmount("50060", after.get("3000"));
		assertAmount("48000", balances(month(-2)).get("1000"));
		assertTrue(accounting.getGeneralLedgerByPk("T-BAL-1").isClosed());
		assertFalse("an unbalanced entry stays open", accounting.getGeneralLedgerByPk("T-BAL-2").isClosed());

		// the sample's asset accounts come at first level only (other tests may add their own)
		java.util.Set<String> assets = new java.util.HashSet<String>();
		for (AmountsStatementResult row : accounting.getAllFirstLevelAccountBalanceByMonth(month(-1)))
			if (row.getAccountType().startsWith("A"))
				assets.add(row.getAccountNumber());
		assertTrue(assets.containsAll(java.util.Arrays.asList("1000", "1200", "1500")));
		assertFalse(assets.contains("1010") || assets.contains("1020") || assets.contains("1021"));
		assertEquals(new SimpleDateFormat("yyyy-MM-01").format(new Date()),
				new SimpleDateFormat("yyyy-MM-dd").format(accounting.getMonthFirstDate(month(0))));
	}

	@Test
	public void callsAfterSetTargetServerAnswerFromTheOtherDatabase() throws Exception {
		AccountingSample.createDatabase(SUB_DB);
		BizBoxServer sub = new BizBoxServer("127.0.0.1", SUB_DB, "admin", "admin");
		try {
			ServerActionUtil.setTargetServer(sub);
			CompanySettingServerActionManager.clearCache();
			AccountingSample.load();
			settings.updateAppData("update company_setting set value='CAD' where name='currency'",
					new HashMap<String, Object>());
			deleteTestGls();
			addGl("T-SUB-1", true, new Object[] { "1010", 777, 0 }, new Object[] { "3000", 0, 777 });
			assertAmount("47777", balances(month(-1)).get("1000"));
			assertEquals("CAD", settings.getCompanyCurrency());
			deleteTestGls();
		} finally {
			ServerActionUtil.setTargetServer(null);
			CompanySettingServerActionManager.clearCache();
		}
		assertAmount("47000", balances(month(-1)).get("1000"));
		assertEquals("USD", settings.getCompanyCurrency());
		assertEquals("CAD", settings.getCurrencyByPk("CAD").getId());
		assertAmount("0.74", settings.getCurrencyExchangeRate(accounting.getMonthFirstDate(month(-1)), "CAD"));
		assertAmount("1", settings.getCurrencyExchangeRate(accounting.getMonthFirstDate(month(-1)), "USD"));
		assertNotNull(new Spiderman(sub).getServerTime());

		for (BizBoxServer wrong : new BizBoxServer[] { new BizBoxServer("127.0.0.1", "erp_test_no_such_db", "admin",
				"admin"), new BizBoxServer("127.0.0.1", SUB_DB, "admin", "wrong") }) {
			try {
				ServerActionUtil.setTargetServer(wrong);
				accounting.getAllFirstLevelAccountCharts();
				fail("answered from " + wrong.getSystem());
			} catch (ServerActionException expected) {
				// the database is missing or refuses the login
			} finally {
				ServerActionUtil.setTargetServer(null);
			}
			try {
				new Spiderman(wrong).getServerTime();
				fail("pinged " + wrong.getSystem());
			} catch (ServerActionException expected) {
				// as above
			}
		}
	}

	@Test
	public void vendorStatementTotalsAgeTheOpenBalances() throws Exception {
		Collection<StatementTotalResult> totals = accounting.findVendorStatementsTotal("V100", "USD");
		assertEquals(1, totals.size());
		StatementTotalResult usd = totals.iterator().next();
		assertAmount("500", usd.getCurrentBalance());
		assertAmount("600", usd.getPastDue30Days());
		assertAmount("0", usd.getPastDue60Days());
		assertAmount("300", usd.getPastDue90Days());
		assertAmount("0", usd.getPastDue90moreDays());
		assertAmount("1400", usd.getTotal());

		BigDecimal sum = BigDecimal.ZERO;
		Collection<VendorStatementListResult> items = accounting.findVendorStatementById("V100", "USD", 0,
				Integer.MAX_VALUE);
		for (VendorStatementListResult item : items)
			sum = sum.add(item.getBalance());
		assertEquals(3, items.size());
		assertAmount("1400", sum);

		assertEquals(2, accounting.findVendorStatementsTotal("V100", "").size());
		StatementTotalResult prepay = (StatementTotalResult) accounting.findVendorPrepayStatementsTotal("V100", "USD")
				.iterator().next();
		assertAmount("250", prepay.getPastDue60Days());
		assertAmount("250", prepay.getTotal());
		assertEquals(1, accounting.findVendorPrepayStatementById("V100", "USD", 0, Integer.MAX_VALUE).size());
	}

	@Test
	public void depositGlCreditsThePaymentsOnceAndMustBalance() throws Exception {
		// the sample payments lie 15 to 1 days back
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		Date to = c.getTime();
		c.add(Calendar.DATE, -19);
		Date from = c.getTime();
		int bankLines = accounting.getGeneralLedgerCountByDate("MAIN", "1010", null, null, "ALL", null);
		List<DepositSummaryResult> rows = accounting.findDepositSummary(null, from, to);
		assertEquals(3, rows.size());
		DepositSummaryResult cash = rows.get(rows.size() - 1);
		assertEquals("CASH", cash.getCheckNumber());
		assertAmount("650", cash.getAmount());

		ArrayList<PaymentAgent> agents = new ArrayList<PaymentAgent>();
		agents.add(agent("6010", "50", "Less Cash Back"));
		agents.add(agent("1010", "4000", "Deposit"));
		try {
			accounting.makeDepositGL(rows, agents);
			fail("an unbalanced deposit was made");
		} catch (ServerActionException expected) {
			// 4050 does not cover 4650
		}
		agents.get(1).setTotalPaid(new BigDecimal("4600"));
		String glNumber = accounting.makeDepositGL(rows, agents);
		createdGls.add(glNumber);
		GeneralLedgerVO gl = accounting.getGeneralLedgerByPk(glNumber);
		BigDecimal debit = BigDecimal.ZERO, credit = BigDecimal.ZERO;
		for (GeneralLedgerItemVO item : gl.getItems()) {
			debit = debit.add(item.getDebit());
			credit = credit.add(item.getCredit());
		}
		assertEquals(6, gl.getItems().size());
		assertAmount("4650", debit);
		assertAmount("4650", credit);
		assertTrue(accounting.findDepositSummary(null, from, to).isEmpty());
		try {
			accounting.makeDepositGL(rows, agents);
			fail("deposited twice");
		} catch (ServerActionException expected) {
			// the payments carry the first deposit's GL
		}
		assertEquals(bankLines + 1, accounting.getGeneralLedgerCountByDate("MAIN", "1010", null, null, "ALL", null));
	}

	private static PaymentAgent agent(String account, String amount, String summary) {
		PaymentAgent agent = new PaymentAgent();
		agent.setAccountNumber(account);
		agent.setCompanyUnitId("MAIN");
		agent.setTotalPaid(new BigDecimal(amount));
		agent.setGlSummary(summary);
		return agent;
	}
}
