/*
 * Charts what customers owe at the end of each period as a running balance. Invoices add their
 * grand_total and rows of ar_type 'C' subtract it. Payments subtract their amount. Each row is
 * converted with Util.rate from its currency at its own date. The part input is hidden because no
 * part filter applies.
 */
package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/**
 * What customers owe at the end of each period: invoices less credit memos and payments, in the company currency.
 */
public class HistoryArBalanceChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// The first select names the union's columns d and v. partParams(null, null) adds no
		// filter to the query, so the from-date only reaches Util.balance.
		return createSingleDataArray(Util.balance(Util.query("select invoice_date d, (case when ar_type='C' then -grand_total else grand_total end)*"
				+ Util.rate("currency", "invoice_date") + " v from acc_ar union all select payment_date, -amount*" + Util.rate("currency", "payment_date")
				+ " from acc_ar_payment", Util.partParams(null, null)), getPeriodOption(), getFromDate()));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.ARBalanceHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.Amount");
	}

	protected boolean isShowPartInput() {
		return false;
	}
}
