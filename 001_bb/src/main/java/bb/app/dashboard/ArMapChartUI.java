package bb.app.dashboard;

/**
 * What each customer owes now (invoices less credit memos and payments), in the company currency; the date is not used.
 */
public class ArMapChartUI extends MapChartUI {

	private static final long serialVersionUID = 1L;

	protected String getAmountSql() {
		// Credit memos (ar_type 'C') and payments count negative. Each row uses the rate of its
		// own date. Customers whose sum is exactly 0 are left out.
		return "select customer_id id, sum(v) v from (select customer_id, (case when ar_type='C' then -grand_total else grand_total end)*"
				+ Util.rate("currency", "invoice_date") + " v from acc_ar union all select customer_id, -amount*" + Util.rate("currency", "payment_date")
				+ " from acc_ar_payment) a group by customer_id having sum(v)<>0";
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.ARWorldwide");
	}
}
