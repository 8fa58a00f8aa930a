/*
 * Integration tests for the multi-company module. setUpCompanies creates two extra databases
 * loaded with the accounting sample, each with its own currency and an extra account 1100. setUp
 * registers them as sub-companies MCT1 at 60 % and MCT2 at 25 % before every test. Tests build the
 * Swing screens on the event thread through edt, find fields and buttons with findAll, and check
 * the results through Util. A daemon thread started once closes every message dialog and keeps its
 * text in messages, so tests assert on dialog texts instead of blocking on them.
 */
package bb.app.mcom;

import static org.junit.Assert.*;

import bb.common.AccountsChartVO;
import bb.common.BizBoxServer;
import bb.gui.TestLogin;
import bb.gui.server.AccountingSample;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.ServerActionUtil;
import bb.gui.swing.WaitingUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import calralia.Element;
import calralia.Node;
import calralia.network.TNetwork;

/**
 * The multi-company jobs over the test database as mother and two sub-company databases
 * holding accounting-sample.sql: MCT1 (test database + _mc1, CAD, 60 %) and MCT2 (+ _mc2, EUR, 25 %).
 */
public class McomTest {
	/**
	 * Index 0 is MCT1's database and is reused by the extra sub-companies MCT3 and MCT4 in some
	 * tests.
	 */
	private static final String[] DBS = { TestLogin.DB + "_mc1", TestLogin.DB + "_mc2" };
	/**
	 * Formatted once as a three-letter English month plus two-digit year; the report screens are
	 * overridden to select this month.
	 */
	private static final String MONTH = new SimpleDateFormat("MMMyy", Locale.ENGLISH).format(monthAgo());
	/**
	 * Synchronized because the closer thread adds texts while test threads read and clear the
	 * list.
	 */
	private static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	private static final CompanySettingServerActionManager settings = CompanySettingServerActionManager.getInstance();

	private static java.util.Date monthAgo() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		return c.getTime();
	}

	@BeforeClass
	public static void setUpCompanies() throws Exception {
		TestLogin.loginAsAdmin();
		// The mother (test) database gets the sample first; each sub database gets it below while
		// the target server points at it.
		AccountingSample.load();
		Util.initDatabase();
		String[] currencies = { "CAD", "EUR" };
		for (int i = 0; i < DBS.length; i++) {
			AccountingSample.createDatabase(DBS[i]);
			ServerActionUtil.setTargetServer(new BizBoxServer("127.0.0.1", DBS[i], "admin", "admin"));
			try {
				AccountingSample.load();
				HashMap<String, Object> p = new HashMap<String, Object>();
				p.put("c", currencies[i]);
				// Binds the currency by the named parameter :c. CAD and EUR later drive the
				// exchange rates in the report totals.
				settings.updateAppData("update company_setting set value=:c where name='currency'", p);
				// 1100 is added only to the sub databases, so the mother chart has no 1100 unless
				// a test inserts one.
				settings.executeSql("replace into acc_chart (account_number, description, account_type, acc_level,"
						+ " debit_or_credit, active) values ('1100', 'Petty cash', 'AC', 1, 'DEBIT', 1)");
			} finally {
				// Runs in finally so a failed load cannot leave later calls aimed at a sub
				// database. Clearing the cache drops any settings read while the target was
				// switched.
				ServerActionUtil.setTargetServer(null);
				CompanySettingServerActionManager.clearCache();
			}
		}
		// Closes the message dialogs the screens show and keeps their texts.
		Thread closer = new Thread() {
			public void run() {
				while (true) {
					for (Window w : Window.getWindows()) {
						// Only showing JDialogs that contain a JOptionPane are closed; other
						// windows, such as the waiting dialog, are left alone.
						JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((Container) w, JOptionPane.class) : null;
						if (pane != null) {
							messages.add(String.valueOf(pane.getMessage()));
							w.dispose();
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException ex) {
						// Interruption ends the loop; being a daemon, the thread never keeps the
						// JVM alive.
						return;
					}
				}
			}
		};
		closer.setDaemon(true);
		closer.start();
	}

	@Before
	public void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		// Deleting a sub-company also removes its mappings, so every test starts with no mappings
		// and without the MCT3 and MCT4 that some tests add.
		for (String id : new String[] { "MCT1", "MCT2", "MCT3", "MCT4" })
			Util.deleteSubCompany(id);
		Util.addSubCompany(company("MCT1", DBS[0], 60));
		Util.addSubCompany(company("MCT2", DBS[1], 25));
		messages.clear();
	}

	/**
	 * Builds a sub-company at the local MySQL port 3306 with the admin account; the ownership
	 * percent and the database vary per test.
	 */
	private static SubCompanyVO company(String id, String db, float percent) {
		SubCompanyVO vo = new SubCompanyVO();
		vo.setID(id);
		vo.setName(id + " branch");
		vo.setOwnershipPercent(percent);
		vo.setIpAddress("127.0.0.1");
		vo.setPort("3306");
		vo.setSystem(db);
		vo.setUserName("admin");
		vo.setPassword("admin");
		return vo;
	}

	private static void map(String company, String sub, String mother) throws Exception {
		AccountMappingVO vo = new AccountMappingVO();
		vo.setSubCompanyID(company);
		vo.setSubCompanyAccountNumber(sub);
		vo.setMotherAccountNumber(mother);
		Util.addAccountMapping(vo);
	}

	/**
	 * Runs the call on the event dispatch thread and waits. task.get returns its result, or
	 * rethrows its failure wrapped in an ExecutionException.
	 */
	private static <T> T edt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(Container c, Class<T> type) {
		// First match in depth-first order, or null when the container holds none.
		List<T> all = findAll(c, type);
		return all.isEmpty() ? null : all.get(0);
	}

	/** The components of the type under the container, depth first. */
	@SuppressWarnings("unchecked")
	private static <T> List<T> findAll(Container c, Class<T> type) {
		List<T> result = new ArrayList<T>();
		// Each child is added before its own descendants, so the list follows on-screen nesting.
		// The sub-company field indexes the tests use depend on this order.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				result.add((T) child);
			if (child instanceof Container)
				result.addAll(findAll((Container) child, type));
		}
		return result;
	}

	private static void waitForReport() throws InterruptedException {
		// Sleeps before each check so a worker that is just being started is not missed. The loop
		// ends once no ReportWorkerThread is alive.
		for (boolean running = true; running;) {
			Thread.sleep(200);
			running = false;
			for (Thread t : Thread.getAllStackTraces().keySet())
				running |= t instanceof ReportWorkerThread && t.isAlive();
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			}
		});
	}

	private static ReportItemVO row(BalanceSheetReportUI ui, String id) {
		// Linear scan by report item id; returns null when the report has no such row, which some
		// tests assert.
		for (int r = 0; r < ui.getTable().getRowCount(); r++) {
			ReportItemVO vo = (ReportItemVO) ui.getTable().getElementByRowIndex(r).getUserObject();
			if (id.equals(vo.getId()))
				return vo;
		}
		return null;
	}

	private static void assertAmount(String expected, BigDecimal actual) {
		assertNotNull(expected, actual);
		// Rounds half-up to two places and compares plain text, so an amount of 20868 at any scale
		// matches "20868.00".
		assertEquals(expected, actual.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
	}

	private static int mappings(String company) throws Exception {
		return Util.findAccountMappings(company).size();
	}

	@Test
	public void topologyShowsTheCompaniesAndColoursTheLinksByTheCheck() throws Exception {
		// MCT3 uses MCT1's database and is reachable; MCT4 uses the same database with a wrong
		// password, so its check fails.
		Util.addSubCompany(company("MCT3", DBS[0], 10));
		SubCompanyVO wrong = company("MCT4", DBS[0], 10);
		wrong.setPassword("wrong");
		Util.addSubCompany(wrong);
		final TopoManagementUI ui = edt(new Callable<TopoManagementUI>() {
			public TopoManagementUI call() {
				return new TopoManagementUI();
			}
		});
		edt(new Callable<Object>() {
			public Object call() {
				ui.refresh();
				return null;
			}
		});
		// The ping is expected to colour reachable links dark green and failing ones dark red.
		new TopoPingWorker(ui).ping();
		TopoNode mct3 = (TopoNode) ui.getNetwork().getDataBox().getElementByID("MCT3");
		TopoNode mct4 = (TopoNode) ui.getNetwork().getDataBox().getElementByID("MCT4");
		assertTrue(mct3.isSubCompany());
		assertEquals(Color.green.darker(), ((TopoLink) mct3.getToLinks().get(0)).getLinkColor());
		assertEquals(Color.red.darker(), ((TopoLink) mct4.getToLinks().get(0)).getLinkColor());
		Util.ping(mct3.getVO());
		try {
			Util.ping(mct4.getVO());
			fail("a wrong password answers");
		} catch (Exception expected) {
		}
	}

	@Test
	public void addViewUpdateAndDeleteASubCompanyKeepingItsMappingOnUpdate() throws Exception {
		final AddSubcompanyPane add = edt(new Callable<AddSubcompanyPane>() {
			public AddSubcompanyPane call() {
				return new AddSubcompanyPane(null);
			}
		});
		List<JTextComponent> fields = findAll(add, JTextComponent.class);
		// Field order matches the pane: id, name, percent, group (left empty), IP, port, system,
		// user, password.
		String[] texts = { "MCT3", "Third", "40", "", "127.0.0.1", "3306", DBS[0], "admin", "admin" };
		for (int i = 0; i < texts.length; i++)
			fields.get(i).setText(texts[i]);
		assertTrue(edt(new Callable<Boolean>() {
			public Boolean call() {
				return add.add();
			}
		}));
		SubCompanyVO vo = Util.getSubCompany("MCT3");
		assertEquals(40f, vo.getOwnershipPercent(), 0.001);
		assertEquals(DBS[0], vo.getSystem());
		// A mapping added before the update checks that updating the sub-company keeps it.
		map("MCT3", "1000", "1000");

		UWSubcompanyPane update = new UWSubcompanyPane(vo);
		// The third field is the ownership percent. The 45 read back after updateSubCompany(vo)
		// shows the pane writes its fields into the same vo.
		findAll(update, JTextComponent.class).get(2).setText("45");
		assertTrue(update.beforeLeave() && update.beforeFinish());
		Util.updateSubCompany(vo);
		assertEquals(45f, Util.getSubCompany("MCT3").getOwnershipPercent(), 0.001);
		assertEquals(1, mappings("MCT3"));

		Util.deleteSubCompany("MCT3");
		assertNull(Util.getSubCompany("MCT3"));
		// Deleting the sub-company removes its mappings as well.
		assertEquals(0, mappings("MCT3"));
	}

	@Test
	public void chartOfAccountsListsTheSubCompanyAccounts() throws Exception {
		final SubCompanyVO vo = Util.getSubCompany("MCT2");
		// Read straight from MCT2's database, which is why the sub-only account 1100 must appear
		// among them.
		final Collection<AccountsChartVO> accounts = Util.findAllAccountsCharts(vo);
		ChartAccountUI ui = edt(new Callable<ChartAccountUI>() {
			public ChartAccountUI call() {
				ChartAccountUI ui = new ChartAccountUI();
				ui.setVO(new Object[] { accounts, vo });
				return ui;
			}
		});
		assertEquals(accounts.size(), ui.getTable().getRowCount());
		assertTrue(ui.getTitle().contains("MCT2"));
		boolean petty = false;
		for (AccountsChartVO a : accounts)
			petty |= a.getAccountNumber().equals("1100");
		assertTrue(petty);
	}

	/** A handler of the mapping screen's network, started from the node. */
	private static MappingLinkCreateHandler handler(TNetwork network, final Node from) throws Exception {
		// The anonymous subclass sets the protected fromNode in an instance initializer and
		// records toNode before delegating. After isLegalToNode, createLink has both ends, as
		// after a real drag.
		return new MappingLinkCreateHandler(Util.getSubCompany("MCT1"), network, MappingLink.class) {
			{
				fromNode = from;
			}

			public boolean isLegalToNode(Node node) {
				toNode = node;
				return super.isLegalToNode(node);
			}
		};
	}

	private static MappingUI mappingUI() throws Exception {
		final SubCompanyVO vo = Util.getSubCompany("MCT1");
		return edt(new Callable<MappingUI>() {
			public MappingUI call() {
				return new MappingUI(vo);
			}
		});
	}

	@Test
	public void dragAndAutoMappingWriteTheMappingTableOncePerSubAccount() throws Exception {
		MappingUI ui = mappingUI();
		final TNetwork network = find(ui, TNetwork.class);
		// B- elements are sub-company accounts and A- elements are mother accounts, followed by
		// the account number.
		final Node sub = (Node) network.getDataBox().getElementByID("B-1200");
		Node mother = (Node) network.getDataBox().getElementByID("A-1200");
		final MappingLinkCreateHandler drag = handler(network, sub);
		assertTrue(drag.isLegalToNode(mother));
		edt(new Callable<Object>() {
			public Object call() {
				network.getDataBox().addElement(drag.createLink());
				return null;
			}
		});
		// Adding the created link to the network is what writes the row to the mapping table.
		assertEquals("1200", Util.getAccountMapping("MCT1", "1200").getMotherAccountNumber());

		for (AbstractButton b : findAll(ui, AbstractButton.class)) {
			if ("Auto Mapping".equals(b.getText()))
				b.doClick();
		}
		// Waits up to ten seconds for the closer thread to report the Done message.
		for (int i = 0; i < 100 && !messages.contains("Done"); i++)
			Thread.sleep(100);
		// Exactly one message, so no error dialog appeared during auto mapping.
		assertEquals(Collections.singletonList("Done"), messages);
		// All level-1 accounts of the sample have their number in the mother chart, except 1100.
		int level1 = 0;
		for (Object e : network.getDataBox().getAllElements())
			level1 += e instanceof MappingNode && ((Element) e).getID().toString().startsWith("B-") ? 1 : 0;
		// One mapping for each sub node except 1100. 1200, already mapped by the drag, is not
		// mapped a second time.
		assertEquals(level1 - 1, mappings("MCT1"));
		assertNull(Util.getAccountMapping("MCT1", "1100"));
	}

	@Test
	public void autoMappingLeavesAnAccountOfAnotherType() throws Exception {
		// The mother now has a 1100, but of type LC and CREDIT, while the sub's 1100 is AC and
		// DEBIT; auto mapping must skip it.
		settings.executeSql("replace into acc_chart (account_number, description, account_type, acc_level,"
				+ " debit_or_credit, active) values ('1100', 'Short loan', 'LC', 1, 'CREDIT', 1)");
		try {
			for (AbstractButton b : findAll(mappingUI(), AbstractButton.class)) {
				if ("Auto Mapping".equals(b.getText()))
					b.doClick();
			}
			for (int i = 0; i < 100 && !messages.contains("Done"); i++)
				Thread.sleep(100);
			assertEquals("1200", Util.getAccountMapping("MCT1", "1200").getMotherAccountNumber());
			assertNull(Util.getAccountMapping("MCT1", "1100"));
		} finally {
			// Removes the mother's 1100 so later tests see no counterpart for the sub account.
			settings.executeSql("delete from acc_chart where account_number='1100'");
		}
	}

	@Test
	public void mappingRefusesAnotherTypeTheSameColumnAndALinkedSubAccount() throws Exception {
		MappingUI ui = mappingUI();
		TNetwork network = find(ui, TNetwork.class);
		Node sub1000 = (Node) network.getDataBox().getElementByID("B-1000");
		Node sub1200 = (Node) network.getDataBox().getElementByID("B-1200");
		Node mother1000 = (Node) network.getDataBox().getElementByID("A-1000");
		Node mother2000 = (Node) network.getDataBox().getElementByID("A-2000");
		// Refused: a sub account to a mother account of another type, or to another sub account.
		// Allowed: a mother account of the same number and type.
		assertFalse(handler(network, sub1000).isLegalToNode(mother2000));
		assertFalse(handler(network, sub1000).isLegalToNode(sub1200));
		assertTrue(handler(network, sub1000).isLegalToNode(mother1000));
		network.getDataBox().addElement(new MappingLink((MappingNode) sub1000, (MappingNode) mother1000));
		// Once 1000 is linked, it can neither start another link nor receive one from a mother
		// node. The mother node can still start links.
		assertFalse(handler(network, sub1000).isLegalFromNode(sub1000));
		assertFalse(handler(network, mother1000).isLegalToNode(sub1000));
		assertTrue(handler(network, mother1000).isLegalFromNode(mother1000));
	}

	@Test
	public void balanceSheetAddsTheMappedSubCompanyBalancesByOwnershipAndRateAndPrints() throws Exception {
		map("MCT1", "1000", "1000");
		map("MCT1", "1200", "1200");
		map("MCT2", "1000", "1000");
		// MCT2 maps both 1000 and 1200 onto mother 1000, so its cash row adds the receivables.
		map("MCT2", "1200", "1000");
		BalanceSheetReportUI ui = edt(new Callable<BalanceSheetReportUI>() {
			public BalanceSheetReportUI call() {
				return new BalanceSheetReportUI() {
					protected String getSelectedMonth() {
						return MONTH;
					}
				};
			}
		});
		waitForReport();
		// An empty list means the report raised no dialog.
		assertEquals(Collections.emptyList(), messages);
		String mother = settings.getCompanyId();
		ReportItemVO cash = row(ui, "1000");
		assertAmount("47000.00", cash.getValue(mother));
		// 47000 x 60 % x 0.74 (CAD) and (47000 + 5000 receivables) x 25 % x 1.08 (EUR), rates of the
		// month's first day
		assertAmount("20868.00", cash.getValue("MCT1"));
		assertAmount("14040.00", cash.getValue("MCT2"));
		// 47000 + 20868 + 14040 = 81908, so the total adds the mother's value to the converted sub
		// values.
		assertAmount("81908.00", cash.getTotal());
		// 5000 receivables × 60 % × 0.74 = 2220. MCT2 shows none here because its 1200 is folded
		// into 1000.
		assertAmount("2220.00", row(ui, "1200").getValue("MCT1"));
		assertNull(row(ui, "1200").getValue("MCT2"));
		// The group row A for MCT1 sums cash 20868 and receivables 2220.
		assertAmount("23088.00", row(ui, "A").getValue("MCT1"));
		assertAmount("14040.00", row(ui, "AC").getValue("MCT2"));

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		new BalanceSheetPrintGenerator(ui).writePdf(pdf);
		// The first four bytes of a PDF are the %PDF signature.
		assertTrue(new String(pdf.toByteArray(), 0, 4, "ISO-8859-1").equals("%PDF"));
		ByteArrayOutputStream xls = new ByteArrayOutputStream();
		new BalanceSheetPrintGenerator(ui).writeXls(xls);
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(xls.toByteArray())).getSheet(0);
		// The column header carries the percent with two decimals; the cell at that column and the
		// cash account's row holds the grouped amount.
		Cell header = sheet.findCell("MCT1 (60.00%)");
		Cell account = sheet.findCell(cash.getName());
		assertEquals("20,868.00", sheet.getCell(header.getColumn(), account.getRow()).getContents());
	}

	@Test
	public void profitAndLossAddsTheMappedSubCompanyBalancesAndTheNetProfit() throws Exception {
		map("MCT1", "6000", "6000");
		ProfitLossStatementReportUI ui = edt(new Callable<ProfitLossStatementReportUI>() {
			public ProfitLossStatementReportUI call() {
				return new ProfitLossStatementReportUI() {
					protected String getSelectedMonth() {
						return MONTH;
					}
				};
			}
		});
		waitForReport();
		assertEquals(Collections.emptyList(), messages);
		assertAmount("6000.00", row(ui, "6000").getValue(settings.getCompanyId()));
		// Account 5000 is not mapped for MCT1, so its total is only the mother's 1200.
		assertAmount("1200.00", row(ui, "5000").getTotal());
		assertNull(row(ui, "1000"));
		// 6000 x 60 % x 0.74; the net profit is revenue 8000 less expenses 1200 and 6000
		assertAmount("2664.00", row(ui, "6000").getValue("MCT1"));
		// 6000 + 2664 = 8664.
		assertAmount("8664.00", row(ui, "6000").getTotal());
		assertAmount("800.00", row(ui, "NET").getValue(settings.getCompanyId()));
		// Only MCT1's expense 6000 is mapped, so its net is -2664, and the total net is 800 − 2664
		// = -1864.
		assertAmount("-2664.00", row(ui, "NET").getValue("MCT1"));
		assertAmount("-1864.00", row(ui, "NET").getTotal());
	}

	@Test
	public void anUnreachableSubCompanyStopsTheReportWithItsErrorAndHidesTheWaitingDialog() throws Exception {
		// MCT3 points at a database that was never created, so reading its balances fails with the
		// server's unknown-database error.
		Util.addSubCompany(company("MCT3", TestLogin.DB + "_none", 10));
		edt(new Callable<BalanceSheetReportUI>() {
			public BalanceSheetReportUI call() {
				return new BalanceSheetReportUI() {
					protected String getSelectedMonth() {
						return MONTH;
					}
				};
			}
		});
		waitForReport();
		assertTrue(messages.toString(), messages.toString().contains("Unknown database"));
		// The failure must also hide the waiting dialog, not leave it showing.
		for (Window w : Window.getWindows())
			assertFalse(w instanceof WaitingUI && w.isShowing());
	}

	@Test
	public void subCompanyFieldsAreChecked() throws Exception {
		// field index (id, name, percent, group, ip, port, system, user), text, message
		Object[][] cases = { { 2, "0", "must be between" }, { 2, "101", "must be between" },
				{ 2, "abc", "must be a number" }, { 4, "", "IP address is required" }, { 5, "", "Port is required" },
				{ 5, "33x", "must be an integer" }, { 6, "", "System is required" }, { 7, "", "User is required" },
				{ 2, "100", null } };
		for (Object[] c : cases) {
			// Each case starts from a fresh pane with valid values and changes one field. Only the
			// last case, a percent of 100, is accepted, so the valid range excludes 0 and 101.
			UWSubcompanyPane pane = new UWSubcompanyPane(company("MCT9", "erp_x", 50));
			findAll(pane, JTextComponent.class).get((Integer) c[0]).setText((String) c[1]);
			messages.clear();
			assertEquals(c[2] == null, pane.beforeLeave());
			// The error dialog is caught by the closer thread asynchronously, so the test waits up
			// to five seconds for its text.
			for (int i = 0; i < 50 && c[2] != null && messages.isEmpty(); i++)
				Thread.sleep(100);
			if (c[2] != null)
				assertTrue(messages.toString(), messages.get(0).contains((String) c[2]));
		}
	}
}
