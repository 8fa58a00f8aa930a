/*
 * Charts the amount invoiced in each period. Each acc_ar row gives its grand_total, negated for
 * ar_type 'C' and converted at the invoice date's rate, and Util.sum totals the rows per period.
 * The part input is hidden.
 */
package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/**
 * Amount invoiced to customers (credit memos taken off), in the company currency, by invoice date.
 */
public class HistoryInvoicedAmountChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// Unlike the balance charts, the from-date filters rows in the SQL itself; a null
		// from-date keeps every invoice.
		return createSingleDataArray(Util.sum(Util.query("select invoice_date d, (case when ar_type='C' then -grand_total else grand_total end)*"
				+ Util.rate("currency", "invoice_date") + " v from acc_ar where (:from is null or invoice_date>=:from)",
				Util.partParams(null, getFromDate())), getPeriodOption()));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.TotalInvoicedAmountHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.Amount");
	}

	protected boolean isShowPartInput() {
		return false;
	}
}
