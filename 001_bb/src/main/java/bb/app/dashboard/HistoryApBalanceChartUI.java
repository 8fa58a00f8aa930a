package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/**
 * What is owed to vendors at the end of each period: AP items less payments, in the company currency.
 */
public class HistoryApBalanceChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// The query has no from filter because a balance at a date needs every earlier item, so
		// the from date goes to Util.balance instead. Each amount is converted at the rate of its
		// own date.
		return createSingleDataArray(Util.balance(Util.query("select invoice_date d, amount*" + Util.rate("currency", "invoice_date")
				+ " v from acc_ap union all select pay_date, -amount*" + Util.rate("currency", "pay_date") + " from acc_ap_payment",
				Util.partParams(null, null)), getPeriodOption(), getFromDate()));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.APBalanceHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.Amount");
	}

	protected boolean isShowPartInput() {
		return false;
	}
}
