/*
 * Builds a vendor statement from seeded payables and checks its totals by age. The test clears its
 * own rows, inserts three AP invoices, one payment and two payment items for vendor VST, then
 * opens the statement through the search pane. The UI's result, money and prepayMoney collections
 * and its two number panes carry the figures checked. The same deletes run before and after, so a
 * failed earlier run does not change the counts.
 */
package bb.app.lite2.acc.ap;

import static org.junit.Assert.*;

import bb.common.StatementTotalResult;
import bb.gui.TestLogin;
import bb.gui.server.CompanySettingServerActionManager;

import java.math.BigDecimal;
import java.util.HashMap;

import org.junit.Test;

/**
 * A vendor's statement as its search pane opens it: open AP items and prepayments with their
 * totals by age.
 */
public class VendorStatementTest {

	/**
	 * Runs one update statement through the server with an empty parameter map, so the SQL must
	 * carry no named parameters.
	 */
	private static void sql(String sql) throws Exception {
		CompanySettingServerActionManager.getInstance().updateAppData(sql, new HashMap<String, Object>());
	}

	@Test
	public void statementTotalsByAge() throws Exception {
		TestLogin.loginAsAdmin();
		// Payment items are deleted before payments and payments before AP rows, child rows first.
		String[] reset = { "delete from acc_ap_payment_item where payment_number like 'VST%'",
				"delete from acc_ap_payment where vendor_id='VST'", "delete from acc_ap where vendor_id='VST'" };
		for (String s : reset)
			sql(s);
		try {
			// Ages by due date: VST1 (100) is 20 days past due, VST2 (40) is due in 30 days, VST3
			// (10) is 100 days past due.
			sql("insert into acc_ap (ap_number, vendor_id, invoice_date, due_date, currency, amount) values"
					+ " ('VST1', 'VST', curdate() - interval 50 day, curdate() - interval 20 day, 'USD', 100),"
					+ " ('VST2', 'VST', curdate(), curdate() + interval 30 day, 'USD', 40),"
					+ " ('VST3', 'VST', curdate() - interval 130 day, curdate() - interval 100 day, 'USD', 10)");
			sql("insert into acc_ap_payment (payment_number, vendor_id, pay_date, currency, amount) values"
					+ " ('VSTP1', 'VST', curdate() - interval 5 day, 'USD', 70)");
			// VSTP1 pays 70: 30 goes to VST1, leaving 70 open, and 10 clears VST3, so two items
			// stay open and 70 - 40 = 30 is left as prepayment.
			sql("insert into acc_ap_payment_item (payment_number, ap_number, amount) values ('VSTP1', 'VST1', 30), ('VSTP1', 'VST3', 10)");
			VendorStatementUI ui = (VendorStatementUI) new VendorStatementHomePageSearchPane().getSearchResultUI("VST");
			assertEquals(2, ui.result.size());
			StatementTotalResult total = (StatementTotalResult) ui.money.iterator().next();
			assertEquals(0, new BigDecimal("40").compareTo(total.getCurrentBalance()));
			assertEquals(0, new BigDecimal("70").compareTo(total.getPastDue30Days()));
			// 40 current plus 70 in the 30-day bucket gives the total of 110.
			assertEquals(0, new BigDecimal("110").compareTo(total.getTotal()));
			StatementTotalResult prepay = (StatementTotalResult) ui.prepayMoney.iterator().next();
			assertEquals(0, new BigDecimal("30").compareTo(prepay.getTotal()));
			assertEquals(2, ui.numberPane.getRowCount() + ui.prepayNumberPane.getRowCount());
		} finally {
			for (String s : reset)
				sql(s);
		}
	}
}
