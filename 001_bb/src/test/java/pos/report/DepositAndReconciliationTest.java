/*
 * Drives the deposit summary, make-deposit and bank reconciliation screens inside a visible
 * AbstractMainUI and checks the GL rows they write. Class setup writes test accounts and two April
 * 2038 payments into PT1020: a check of 120 and cash of 30. It also writes journal PTR001 with a
 * cleared line and an open line on PT1011, company unit MAIN and the register's payment accounts.
 * It then shows the main window and starts the answerer. The helpers find components by type,
 * click buttons by their text and read whichever tab the main window shows, because each search
 * opens its result screen there.
 */
package pos.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bb.common.GeneralLedgerByDateListResult;
import bb.common.RunningAccountOrderItemVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.AbstractMainUI;
import bb.gui.DialogAnswerer;
import bb.gui.TestLogin;
import bb.gui.acc.AccountingUtil;
import bb.gui.print.PrintDetailSettingUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.CompanyUnitAccountPickPane;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.NumberTextField;
import calralia.table.TTable;

/**
 * A deposit made from the summary: cash back outside 0..selected total is refused and the bank
 * gets the selected total less cash back; register takings get their slip and their GL lines are
 * found in company unit MAIN; bank lines loaded as cleared stay read-only. Message
 * dialogs are answered with OK from here and the deposit slip's print dialog is cancelled.
 */
public class DepositAndReconciliationTest {
	private static final CompanySettingServerActionManager sam = CompanySettingServerActionManager.getInstance();
	/** Also cancels the deposit slip's print dialog. */
	private static final DialogAnswerer answerer = new DialogAnswerer() {
		private static final long serialVersionUID = 1L;

		// The print settings dialog gets its Cancel button clicked. Every other dialog gets the
		// answerer's usual answer.
		protected void answer(Component content) {
			if (content instanceof PrintDetailSettingUI)
				click((Container) content, "Cancel");
			else
				super.answer(content);
		}
	};
	private static final List<String> messages = answerer.messages;
	/**
	 * The fixture payments and journal are dated 2038-04-14, inside this range.
	 */
	private static final Date FROM = Date.valueOf("2038-04-01"), TO = Date.valueOf("2038-04-30");

	@BeforeClass
	public static void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		// The delete must run before the payment rows are replaced, because it finds the GL lines
		// of an earlier deposit through their deposit_gl. Deleting PTR001's lines lets the plain
		// insert below run again.
		String[] sql = { "replace into acc_chart (account_number, description, account_type) values"
				+ " ('PT1010', 'Test bank', 'AC'), ('PT1011', 'Test bank 2', 'AC'), ('PT1020', 'Test undeposited', 'AC'),"
				+ " ('PT1030', 'Test cash back', 'AC')",
				"delete from acc_gl_item where gl_number in (select deposit_gl from acc_ar_payment"
						+ " where payment_number in ('PTDEP1', 'PTDEP2')) or gl_number='PTR001'",
				"replace into acc_ar_payment (payment_number, customer_id, payment_date, currency, company_unit_id,"
						+ " pmt_method, check_number, amount, memo, account_number) values"
						+ " ('PTDEP1', 'PTC1', '2038-04-14', 'USD', 'MAIN', 'CHECK', '7001', 120, 'Check', 'PT1020'),"
						+ " ('PTDEP2', 'PTC1', '2038-04-14', 'USD', 'MAIN', 'CASH', NULL, 30, 'Cash', 'PT1020')",
				"replace into acc_gl (gl_number, gl_type, transaction_date, description) values"
						+ " ('PTR001', 'JE', '2038-04-14', 'Reconciliation test')",
				"insert into acc_gl_item (gl_number, item_number, account_number, company_unit_id, debit, credit,"
						+ " description, cleared) values ('PTR001', 1, 'PT1011', 'MAIN', 100, 0, 'Cleared', 1),"
						+ " ('PTR001', 2, 'PT1011', 'MAIN', 0, 40, 'Open', 0)",
				"replace into company_unit (id, name) values ('MAIN', 'Main office')",
				"replace into pos_payment (name, account_number) values ('CASH', 'PT1020'), ('CHECK', 'PT1020'),"
						+ " ('CREDIT CARD', 'PT1020')" };
		for (String s : sql)
			sam.updateAppData(s, new HashMap<String, Object>());
		// The screens open as tabs in this window. The answerer is started on the event thread
		// together with it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new AbstractMainUI().setVisible(true);
				answerer.start();
			}
		});
	}

	@AfterClass
	public static void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				answerer.stop();
				AbstractMainUI.getInstance().dispose();
			}
		});
	}

	/**
	 * Searches depth first through nested containers and collects each component of the given
	 * type, including components nested inside a match.
	 */
	private static List<Component> all(Container c, Class<?> type) {
		List<Component> found = new ArrayList<Component>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(child);
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	/**
	 * Clicks the first button whose text matches exactly and throws if none does, so a changed
	 * label fails the test at once.
	 */
	private static void click(Container c, String text) {
		for (Component b : all(c, AbstractButton.class))
			if (text.equals(((AbstractButton) b).getText())) {
				((AbstractButton) b).doClick();
				return;
			}
		throw new IllegalStateException("no button " + text);
	}

	/**
	 * The main window's first content component is the tab pane. Its selected tab is the screen
	 * the last action opened.
	 */
	private static Component shownTab() {
		return ((JTabbedPane) AbstractMainUI.getInstance().getContentPane().getComponent(0)).getSelectedComponent();
	}

	/** The deposit summary of the payments of the period, searched from its home page, all selected. */
	private static DepositSummaryUI summary(Date from, Date to) {
		DepositSummaryHomePage home = new DepositSummaryHomePage();
		((JDatePicker) home.getInputComponent(0)).setSelectedDate(from);
		((JDatePicker) home.getInputComponent(1)).setSelectedDate(to);
		// The search opens DepositSummaryUI as the shown tab, and the select-all button then
		// selects every payment in it.
		home.getSearchButton().doClick();
		DepositSummaryUI summary = (DepositSummaryUI) shownTab();
		click(summary, AccountingUtil.getString("AllCustomerStatementsUI.SellectAll"));
		return summary;
	}

	/**
	 * Returns the first row of the query as a map of columns.
	 */
	private static Map<?, ?> row(String sql) throws Exception {
		return (Map<?, ?>) sam.findAppDataBySql(sql, new HashMap<String, Object>(), 0, 1).iterator().next();
	}

	@Test
	public void depositTotalIsSelectedTotalLessCashBack() throws Exception {
		final String[] bounds = new String[1];
		final BigDecimal[] afterDeposit = new BigDecimal[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The two fixture payments make the selected total 120 + 30 = 150.00, the upper
				// bound named in the message.
				DepositSummaryUI summary = summary(FROM, TO);
				bounds[0] = AccountingUtil.getString("MakeDepositUI.BackCashShouldbeBetweenZeroAnd",
						summary.getSelectedTotal() + "");
				click(summary, AccountingUtil.getString("DepositSummaryUI.MakeDeposit"));
				MakeDepositUI deposit = (MakeDepositUI) shownTab();
				List<Component> accounts = all(deposit, CompanyUnitAccountPickPane.class);
				((CompanyUnitAccountPickPane) accounts.get(0)).setAccount("MAIN", "PT1010");
				NumberTextField cashBack = (NumberTextField) all(deposit, NumberTextField.class).get(0);
				String makeGL = AccountingUtil.getString("MakeDepositUI.MakeDepositGL");
				// 150.01 is above the bounds and -1 below, and each gives the bounds message,
				// hence two of them. 20 fits, but no cash-back account is picked yet, which gives
				// the cash-back-required message.
				for (String refused : new String[] { "150.01", "-1", "20" }) {
					cashBack.setText(refused);
					click(deposit, makeGL);
				}
				((CompanyUnitAccountPickPane) accounts.get(1)).setAccount("MAIN", "PT1030");
				// With PT1030 picked as the cash-back account, this click makes the deposit GL.
				click(deposit, makeGL);
				afterDeposit[0] = summary.getSelectedTotal();
			}
		});
		assertEquals(0, BigDecimal.ZERO.compareTo(afterDeposit[0])); // the summary reloaded without the deposited rows
		assertEquals(AccountingUtil.getString("MakeDepositUI.BackCashShouldbeBetweenZeroAnd", "150.00"), bounds[0]);
		assertEquals(2, Collections.frequency(messages, bounds[0]));
		assertTrue(messages.contains(AccountingUtil.getString("MakeDepositUI.BackCashRequired")));
		// Bank account PT1010 gets 150 - 20 = 130 and cash-back account PT1030 gets 20, while the
		// credits total the 150 paid.
		String posted = "select sum(case when i.account_number='PT1010' then i.debit end) as bank,"
				+ " sum(case when i.account_number='PT1030' then i.debit end) as back, sum(i.credit) as paid"
				+ " from acc_gl_item i join acc_ar_payment p on p.deposit_gl=i.gl_number and p.payment_number='PTDEP1'";
		Map<?, ?> gl = row(posted);
		assertEquals(0, new BigDecimal("130").compareTo((BigDecimal) gl.get("bank")));
		assertEquals(0, new BigDecimal("20").compareTo((BigDecimal) gl.get("back")));
		assertEquals(0, new BigDecimal("150").compareTo((BigDecimal) gl.get("paid")));
	}

	/** Register takings by cash, check and card: the deposit slip is written and the GL's lines are found in MAIN. */
	@Test
	public void registerTakingsDepositedAndReconciled() throws Exception {
		String card = null;
		// One register order per payment method, each for 10 receivable. card ends up holding the
		// number of the last one, the credit card order.
		for (String[] taking : new String[][] { { "CASH", null, null }, { "CHECK", "7002", null },
				{ "CREDIT CARD", null, "4111" } }) {
			RunningAccountOrderItemVO item = new RunningAccountOrderItemVO();
			item.setPartNumber("NA");
			item.setPartType("P/A");
			item.setQuantity(BigDecimal.ONE);
			RunningAccountOrderVO vo = new RunningAccountOrderVO();
			vo.setCustomerId("PTC1");
			vo.setPayableMethod(taking[0]);
			vo.setCheckNumber(taking[1]);
			vo.setCreditCardNumber(taking[2]);
			vo.setAccountsReceivable(BigDecimal.TEN);
			vo.setRunningAccountOrderItems(new HashSet<RunningAccountOrderItemVO>(Arrays.asList(item)));
			card = sam.addRunningAccountOrder(vo).getRunningAccountOrderNumber();
		}
		final Date today = new Date(System.currentTimeMillis());
		final ByteArrayOutputStream slip = new ByteArrayOutputStream();
		// The exception is kept and asserted after invokeAndWait, so a failure while writing the
		// slip is reported on the test thread.
		final Exception[] failed = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DepositSummaryUI summary = summary(today, today);
				click(summary, AccountingUtil.getString("DepositSummaryUI.MakeDeposit"));
				MakeDepositUI deposit = (MakeDepositUI) shownTab();
				((CompanyUnitAccountPickPane) all(deposit, CompanyUnitAccountPickPane.class).get(0)).setAccount("MAIN",
						"PT1010");
				try {
					deposit.getConcretSettingPane();
					// The deposit slip is written as a PDF into memory; a non-empty result is
					// asserted later.
					deposit.getConcretGenerator().writePdf(slip);
				} catch (Exception e) {
					failed[0] = e;
				}
				click(deposit, AccountingUtil.getString("MakeDepositUI.MakeDepositGL"));
				// Reconciliation searches PT1020 in MAIN for today, and the list opens as the
				// shown tab.
				BankReconciliationHomePage reconcile = new BankReconciliationHomePage();
				((CompanyUnitAccountPickPane) reconcile.getInputComponent(0)).setAccount("MAIN", "PT1020");
				((JDatePicker) reconcile.getInputComponent(1)).setSelectedDate(today);
				((JDatePicker) reconcile.getInputComponent(2)).setSelectedDate(today);
				reconcile.getSearchButton().doClick();
			}
		});
		assertEquals(null, failed[0]);
		assertTrue(slip.size() > 0);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ra", card);
		// The payment made from the card order carries the order's number in its memo. Its
		// deposit_gl is the deposit journal.
		String gl = (String) sam.findAppDataBySql("select deposit_gl from acc_ar_payment where memo=:ra", params, 0, 1)
				.iterator().next().get("deposit_gl");
		int found = 0;
		// Counts the reconciliation lines that belong to that journal.
		for (Object line : ((BankReconciliationListUI) shownTab()).queryFromServer(0, 10000))
			if (gl.equals(((GeneralLedgerByDateListResult) line).getGlNumber()))
				found++;
		params.put("gl", gl);
		// Every PT1020 line of the journal must be listed, and there must be at least 3 of them.
		assertEquals(((Number) sam.findAppDataBySql("select count(*) as n from acc_gl_item where gl_number=:gl"
				+ " and account_number='PT1020'", params, 0, 1).iterator().next().get("n")).intValue(), found);
		assertTrue(found >= 3);
	}

	@Test
	public void clearedLinesAreReadOnly() throws Exception {
		final BankReconciliationListUI[] list = new BankReconciliationListUI[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				BankReconciliationHomePage home = new BankReconciliationHomePage();
				((CompanyUnitAccountPickPane) home.getInputComponent(0)).setAccount("MAIN", "PT1011");
				((JDatePicker) home.getInputComponent(1)).setSelectedDate(FROM);
				((JDatePicker) home.getInputComponent(2)).setSelectedDate(TO);
				home.getSearchButton().doClick();
				list[0] = (BankReconciliationListUI) shownTab();
			}
		});
		// Waits up to 100 × 50 ms = 5 s for the two PTR001 lines to load.
		for (int i = 0; i < 100 && list[0].getTable().getRowCount() != 2; i++)
			Thread.sleep(50);
		final boolean[] r = new boolean[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TTable table = list[0].getTable();
				// Column 11 must be the Clear column for the edits below to reach it.
				assertEquals(AccountingUtil.getString("BankReconciliationListUI.Clear"), table.getColumnName(11));
				// Row 0 is the cleared line and must refuse editing; row 1 is the open line and
				// must accept it.
				r[0] = table.editCellAt(0, 11);
				r[1] = table.editCellAt(1, 11);
				// The edit opened on row 1 is ended before its value is set directly and saved,
				// which marks PTR001 item 2 as cleared.
				table.getCellEditor().stopCellEditing();
				table.setValueAt(Boolean.TRUE, 1, 11);
				click(list[0], AccountingUtil.getString("BankReconciliationListUI.Save"));
			}
		});
		assertFalse(r[0]);
		assertTrue(r[1]);
		assertEquals(Boolean.TRUE, row("select cleared from acc_gl_item where gl_number='PTR001' and item_number=2")
				.get("cleared"));
	}
}
