/*
 * Rings up sales and returns on PosReceiptUI and PosReturnUI inside invokeAndWait, then checks
 * tender, totals, saved orders and their accounts receivable records. Class setup writes the
 * customers, the 8.25 tax range, a GL account for each payment name and the register settings. It
 * also writes part PTBOLT (list 0.45, average cost 0.10, standard cost 0.08), then starts the
 * shared answerer before any dialog can open. The sale helper builds the standard sale of two
 * bolts plus freight 5: 0.90 × 1.0825 = 0.97, plus 5 gives 5.97. depositChange measures the
 * deposit summary before and after an action, and lastRa reads the newest register order back.
 */
package pos.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import bb.common.AccountsReceivableVO;
import bb.common.RunningAccountOrderItemVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.DialogAnswerer;
import bb.gui.TestLogin;
import bb.gui.base.BB2Node;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDatePicker;
import pos.PosUtil;
import pos.receipt.ro.ReceiptOrderDetailUI;
import pos.report.CashRegisterTable;
import pos.report.DepositSummaryHomePage;
import pos.report.DepositSummaryUI;

/**
 * Checkout at the register: tender and change on each payment tab, freight in the grand total,
 * the takings a cash return nets, a named customer's paid invoice and settled credit memo, and the
 * duty-free and credit-limit refusals (their message dialogs are answered from here).
 */
public class PosCheckoutTest {
	/**
	 * Server manager shared by the setup, the helpers and the database checks.
	 */
	private static CompanySettingServerActionManager sam;
	/** Also answers No to printing the invoice of a named customer's sale. */
	private static final DialogAnswerer answerer = new DialogAnswerer() {
		private static final long serialVersionUID = 1L;

		// String.valueOf copes with a message that is not a string, and startsWith also matches
		// text that follows the localized prompt. Every other dialog gets the answerer's usual
		// answer.
		protected void answer(Component content) {
			if (content instanceof JOptionPane && String.valueOf(((JOptionPane) content).getMessage()).startsWith(
					CompanySettingsUtil.getString("CashRegisterUI.PrintInvoice")))
				((JOptionPane) content).setValue(JOptionPane.NO_OPTION);
			else
				super.answer(content);
		}
	};
	/**
	 * The messages the answerer has seen, which the tests search for the refusal texts they
	 * expect.
	 */
	private static final List<String> messages = answerer.messages;

	@BeforeClass
	public static void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		sam = CompanySettingServerActionManager.getInstance();
		// PTCRED has NET30 terms and a credit limit of 1, below the 5.97 sale. PTCASH pays cash,
		// and PTFREE is duty-free, but its valid date is yesterday.
		String[] sql = { "replace into ab (id, name, zip) values ('PTWALK', 'Walk-in', '97001')",
				"replace into ab (id, name, cv_type, terms, credit_limit, duty_free, sales_tax_number, valid_date, zip)"
						+ " values ('PTCRED', 'Small credit', 'CUSTOMER', 'NET30', 1, 0, NULL, NULL, '97001'),"
						+ " ('PTCASH', 'Paying customer', 'CUSTOMER', 'CASH', 0, 0, NULL, NULL, '97001')",
				"replace into ab (id, name, cv_type, terms, credit_limit, duty_free, sales_tax_number, valid_date, zip)"
						+ " values ('PTFREE', 'Exempt', 'CUSTOMER', 'NET30', 0, 1, 'RS-9', CURDATE() - INTERVAL 1 DAY, '97001')",
				"replace into pos_zip_tax (zip_start, zip_end, state_rate) values ('97000', '97099', 8.25)",
				"replace into pos_payment (name, account_number) values ('CASH', '1010'), ('CHECK', '1020'),"
						+ " ('CREDIT CARD', '1030'), ('INVOICE', '1200')",
				"update pos_setting set customer_id='PTWALK', locate='PT-01', whs='MAIN', print_amount=0 where id=1",
				"replace into ps (pn, pa, ed, isdeleted, unit) values ('PTBOLT', 'P', 'Test bolt', 0, 'EA')",
				"replace into pt (pn, pa, onhand, avg_cost, std_cost, list_price) values ('PTBOLT', 'P', 100, 0.1, 0.08, 0.45)" };
		for (String s : sql)
			sam.updateAppData(s, new HashMap<String, Object>());
		// Started only after the data exist and before any test opens a dialog.
		answerer.start();
	}

	/**
	 * A null customer keeps the one the register starts with. Otherwise the id is typed in and
	 * changeCustomer loads it.
	 */
	private static PosReceiptUI sale(String customer) {
		PosReceiptUI ui = new PosReceiptUI();
		if (customer != null) {
			ui.getGeneralInfoPane().getCustomerId().setText(customer);
			ui.changeCustomer();
		}
		ui.changeTax(new BigDecimal("8.25"));
		ui.getRunningAccountOrderItem("PTBOLT,P");
		ui.getRunningAccountOrderItem("PTBOLT,P");
		ui.getFunctionPane().getDataInfoPane().setFreight(new BigDecimal(5));
		// Recalculating after the freight is set makes the grand total 5.97.
		ui.recalculateTotal();
		return ui;
	}

	/** Rings up two bolts and freight 5 for the customer (null: the walk-in one), paid 10 in cash. */
	private static void cashSale(String customer) {
		PosReceiptUI ui = sale(customer);
		AbstractPaymentTab cash = tab(ui, 0);
		// 10 tendered against 5.97 leaves 4.03 change.
		cash.setTender(new BigDecimal(10));
		cash.setChangeValue();
		ui.addRunningAccountOrder();
	}

	/** The total of today's payments in the deposit summary, all selected. */
	private static BigDecimal toDeposit() throws Exception {
		// Both dates are today, so only today's payments are summed.
		DepositSummaryHomePage home = new DepositSummaryHomePage();
		((JDatePicker) home.getInputComponent(0)).setSelectedDate(new Date());
		((JDatePicker) home.getInputComponent(1)).setSelectedDate(new Date());
		DepositSummaryUI summary = (DepositSummaryUI) home.getSearchResultUI();
		// The summary's table is private, so reflection is used to reach it and select every row.
		java.lang.reflect.Field table = DepositSummaryUI.class.getDeclaredField("table");
		table.setAccessible(true);
		((HyperElementTable) table.get(summary)).selectAllRows();
		return summary.getSelectedTotal();
	}

	/** How much the action, run on the event thread, adds to today's payments waiting for the deposit. */
	private static BigDecimal depositChange(final Runnable action) throws Exception {
		// Reading, acting and reading again all run in order as one event on the event thread.
		// Checked exceptions are wrapped because run cannot throw them.
		final BigDecimal[] cash = new BigDecimal[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					cash[0] = toDeposit();
					action.run();
					cash[1] = toDeposit();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		return cash[1].subtract(cash[0]);
	}

	/** The register's cash takings wait in the deposit summary's cash row. */
	@Test
	public void cashSaleListedForDeposit() throws Exception {
		assertEquals(0, new BigDecimal("5.97").compareTo(depositChange(new Runnable() {
			public void run() {
				cashSale(null);
			}
		})));
	}

	/** A cash return (a bolt at 0.45, no receipt) takes its refund off the cash waiting for the deposit. */
	@Test
	public void cashReturnLowersDeposit() throws Exception {
		// The return has no receipt, so the refund is the bolt's list price of 0.45.
		assertEquals(0, new BigDecimal("-0.45").compareTo(depositChange(new Runnable() {
			public void run() {
				PosReturnUI ui = new PosReturnUI();
				ui.getRunningAccountOrderItem("PTBOLT,P");
				ui.addRunningAccountOrder();
			}
		})));
	}

	/**
	 * A named customer's cash sale becomes an invoice that the register's payment has paid; a cash
	 * return of one of its two bolts (no freight) becomes a credit memo that its refund settles.
	 */
	@Test
	public void namedCustomerCashSaleAndPartReturnSettled() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				cashSale("PTCASH");
			}
		});
		// The newest order is this sale, and its invoice must be fully paid by the register's
		// cash.
		AccountsReceivableVO invoice = AccountingServerActionManager.getInstance().findARByPk(lastRa("invoice_number"));
		assertEquals(0, new BigDecimal("5.97").compareTo(invoice.getGrandTotal()));
		assertEquals(0, invoice.getGrandTotal().compareTo(invoice.getPaid()));
		final String receipt = lastRa("ra");
		// Returning one bolt with freight 0 refunds 0.45 × 1.0825 = 0.487, rounded to 0.49.
		assertEquals(0, new BigDecimal("-0.49").compareTo(depositChange(new Runnable() {
			public void run() {
				PosReturnUI ui = new PosReturnUI();
				// Typing the receipt number and calling getReceiptOrder loads that sale's lines
				// onto the return screen.
				ui.getGeneralInfoPane().getReceipt().setText(receipt);
				ui.getReceiptOrder();
				BB2Node line = (BB2Node) ui.getTable().getDataBox().getAllElements().get(0);
				// Only a ticked line with a quantity is returned; here that is one of the two
				// bolts.
				line.putClientProperty("checkedItem", Boolean.TRUE);
				line.putClientProperty(BB2Node.PREFIX + CashRegisterTable.QTY_KEY, BigDecimal.ONE);
				ui.getFunctionPane().getDataInfoPane().setFreight(BigDecimal.ZERO);
				ui.recalculateTotal();
				ui.addRunningAccountOrder();
			}
		})));
		// The return is now the newest order, so this reads its credit memo, which has type C.
		AccountsReceivableVO memo = AccountingServerActionManager.getInstance().findARByPk(lastRa("invoice_number"));
		assertEquals("C", memo.getArType());
		assertEquals(0, new BigDecimal("0.49").compareTo(memo.getGrandTotal()));
		assertEquals(0, memo.getGrandTotal().compareTo(memo.getPaid()));
		// The settled memo is not among the results of findInvoiceByDate when searched by its
		// number with these arguments.
		assertTrue(AccountingServerActionManager.getInstance().findInvoiceByDate(false, memo.getArNumber(), null, true,
				null, null, 0, 10).isEmpty());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ra", lastRa("ra"));
		// Takes the payment amount less the sum of its applied items. coalesce makes a payment
		// with no applied items show its whole amount instead of null.
		assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) sam.findAppDataBySql("select r.amount"
				+ " - coalesce(sum(i.amount), 0) unapplied from acc_ar_payment r left join acc_ar_payment_item i"
				+ " on i.payment_number=r.payment_number where r.memo=:ra group by r.amount", params, 0, 1).iterator()
				.next().get("unapplied")));
	}

	/** The column of the newest register order. */
	private static String lastRa(String column) throws Exception {
		// The column name is joined into the SQL text, so only the fixed names used in this class
		// go there. Newest means the largest ra value.
		return (String) sam.findAppDataBySql("select " + column + " from ra where ra=(select max(ra) from ra)",
				new HashMap<String, Object>(), 0, 1).iterator().next().get(column);
	}

	/** A customer with no terms is chosen and sold to; the missing terms are only pointed out. */
	@Test
	public void customerWithoutTermsSoldTo() throws Exception {
		// Terms are NULL. The test passes if the sale is still saved under this customer.
		sam.updateAppData("replace into ab (id, name, cv_type, terms, credit_limit, duty_free, zip)"
				+ " values ('PTNOTERM', 'No terms', 'CUSTOMER', NULL, 0, 0, '97001')", new HashMap<String, Object>());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				cashSale("PTNOTERM");
			}
		});
		assertEquals("PTNOTERM", lastRa("customer_id"));
	}

	/** A line unticked after a refused return (the other line had no quantity) is not returned with the next try. */
	@Test
	public void untickedLineNotReturnedAfterRefusal() throws Exception {
		sam.updateAppData("replace into ps (pn, pa, ed, isdeleted, unit) values ('PTNUT', 'P', 'Test nut', 0, 'EA')",
				new HashMap<String, Object>());
		sam.updateAppData("replace into pt (pn, pa, onhand, avg_cost, std_cost, list_price)"
				+ " values ('PTNUT', 'P', 100, 0.05, 0.04, 0.2)", new HashMap<String, Object>());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PosReturnUI ui = new PosReturnUI();
				ui.getRunningAccountOrderItem("PTBOLT,P");
				ui.getRunningAccountOrderItem("PTNUT,P");
				// Row order is not relied on: the two rows are swapped if the first is not the
				// bolt.
				List<?> lines = ui.getTable().getDataBox().getAllElements();
				BB2Node bolt = (BB2Node) lines.get(0), nut = (BB2Node) lines.get(1);
				if (!"PTBOLT".equals(((RunningAccountOrderItemVO) bolt.getUserObject()).getPartNumber())) {
					bolt = nut;
					nut = (BB2Node) lines.get(0);
				}
				// The nut's quantity of 0 makes the first save be refused. The bolt is then
				// unticked and the nut given 1 before saving again.
				nut.putClientProperty(BB2Node.PREFIX + CashRegisterTable.QTY_KEY, BigDecimal.ZERO);
				ui.addRunningAccountOrder();
				bolt.putClientProperty("checkedItem", Boolean.FALSE);
				nut.putClientProperty(BB2Node.PREFIX + CashRegisterTable.QTY_KEY, BigDecimal.ONE);
				ui.addRunningAccountOrder();
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ra", lastRa("ra"));
		// group_concat of the return's lines must give PTNUT alone, so the unticked bolt was left
		// out.
		assertEquals("PTNUT", sam.findAppDataBySql("select group_concat(pn) as pns from rai where ra=:ra", params, 0, 1)
				.iterator().next().get("pns"));
	}

	/** The receipt view shows the sale's margins by average cost (0.10) and by standard cost (0.08). */
	@Test
	public void receiptMargins() throws Exception {
		final RunningAccountOrderVO[] shown = new RunningAccountOrderVO[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				cashSale(null);
				try {
					ReceiptOrderDetailUI view = new ReceiptOrderDetailUI();
					// retrieveVO loads the newest order by its number and setVO shows it, so the
					// margins come from the detail view.
					view.setVO((RunningAccountOrderVO) view.retrieveVO(lastRa("ra")));
					shown[0] = view.getVO();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		assertEquals(0, new BigDecimal("0.70").compareTo(shown[0].getProfitTotal())); // 0.90 - 2 x 0.10
		assertEquals(0, new BigDecimal("0.74").compareTo(shown[0].getProfitTotalByStdCost())); // 0.90 - 2 x 0.08
	}

	/**
	 * Selects the payment tab, as a cashier would, before returning it as an AbstractPaymentTab.
	 */
	private static AbstractPaymentTab tab(PosReceiptUI ui, int index) {
		AbstractCheckoutPane pane = ui.getFunctionPane().getCheckoutPane();
		pane.setSelectedIndex(index);
		return (AbstractPaymentTab) pane.getComponentAt(index);
	}

	/** Tender below the grand total (lines 0.97 + freight 5) is refused; check and card need their number and signature. */
	@Test
	public void tenderAndChangePerTab() throws Exception {
		// Slots for the cash tab's total, each tab's check result and the change and receivable
		// shown, filled on the event thread.
		final Object[] r = new Object[8];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PosReceiptUI ui = sale(null);
				AbstractPaymentTab cash = tab(ui, 0);
				r[0] = cash.getTotal();
				// 5 is below 5.97, so leaving the tab is refused with the not-enough message.
				cash.setTender(new BigDecimal(5));
				cash.setChangeValue();
				r[1] = cash.beforeLeaveCheckData();
				cash.setTender(new BigDecimal(10));
				cash.setChangeValue();
				r[2] = cash.beforeLeaveCheckData();
				r[3] = cash.getChange().getText();
				AbstractPaymentTab check = tab(ui, 1);
				// The check tab shows the whole 5.97 as receivable and is refused without a check
				// number.
				r[4] = check.beforeLeaveCheckData();
				r[5] = check.getRealReceivable().getText();
				AbstractPaymentTab card = tab(ui, 2);
				try {
					// The card number field is private, so reflection sets it. With no signature,
					// the tab is still refused.
					java.lang.reflect.Field number = CreditCardPaymentTab.class.getDeclaredField("txtCreditCardNumber");
					number.setAccessible(true);
					((javax.swing.JTextField) number.get(card)).setText("4111");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				r[6] = card.beforeLeaveCheckData();
			}
		});
		assertEquals(0, new BigDecimal("5.97").compareTo((BigDecimal) r[0])); // 0.90 x 1.0825 + 5
		assertEquals(Boolean.FALSE, r[1]);
		assertTrue(messages.contains(CompanySettingsUtil.getString("CashRegisterUI.Moneyisnotenough")));
		assertEquals(Boolean.TRUE, r[2]);
		assertEquals("4.03", r[3]);
		assertEquals(Boolean.FALSE, r[4]); // no check number
		assertEquals(0, new BigDecimal("5.97").compareTo(new BigDecimal((String) r[5])));
		assertEquals(Boolean.FALSE, r[6]);
		assertTrue(messages.contains(CompanySettingsUtil.getString("CashRegisterUI.Signaturerequired")));
	}

	/** Duty-free lines need an exempt customer whose exemption is still valid; an invoice may not pass the credit limit. */
	@Test
	public void dutyFreeAndCreditLimitRefused() throws Exception {
		final boolean[] r = new boolean[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PosReceiptUI walkIn = sale(null);
				((BB2Node) walkIn.getTable().getDataBox().getAllElements().get(0)).putClientProperty("bb2.dutyFree",
						Boolean.TRUE);
				// A walk-in sale with a duty-free line is refused because the customer is not
				// tax-exempt.
				r[0] = walkIn.getFunctionPane().getDataInfoPane().beforeAddReceipt(new RunningAccountOrderVO(),
						PosUtil.getCustomerVendorAddress("PTWALK"));
				// PTFREE is exempt, but its valid date of yesterday has passed.
				PosReceiptUI expired = sale("PTFREE");
				((BB2Node) expired.getTable().getDataBox().getAllElements().get(0)).putClientProperty("bb2.dutyFree",
						Boolean.TRUE);
				r[1] = expired.getFunctionPane().getDataInfoPane().beforeAddReceipt(new RunningAccountOrderVO(),
						PosUtil.getCustomerVendorAddress("PTFREE"));
				PosReceiptUI credit = sale("PTCRED");
				// PTCRED's sale of 5.97 is over its credit limit of 1, so the order is not saved.
				credit.addRunningAccountOrder();
				r[2] = credit.isSave();
			}
		});
		assertFalse(r[0]);
		assertTrue(messages.contains(CompanySettingsUtil.getString("CashRegisterTableFunctionPane.NotTaxExemptForCustomer",
				"PTWALK")));
		assertFalse(r[1]);
		assertTrue(messages.contains(CompanySettingsUtil.getString("CashRegisterTableFunctionPane.ValidDateOverDate")));
		assertFalse(r[2]);
		assertTrue(messages.contains(CompanySettingsUtil.getString("PosReceiptUI.OverCreditLimit")));
	}
}
