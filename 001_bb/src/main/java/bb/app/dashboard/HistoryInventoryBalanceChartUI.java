package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/**
 * Value of all stock at the end of each period: the running total of the stock changes at their cost.
 */
public class HistoryInventoryBalanceChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// Reads every part's stock changes with no from filter, since a balance needs all earlier
		// rows. Each row adds qty times cost.
		return createSingleDataArray(Util.balance(Util.query("select his_date d, qty*cost v from pt_history", Util.partParams(null, null)),
				getPeriodOption(), getFromDate()));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.InventoryHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.Amount");
	}

	protected boolean isShowPartInput() {
		return false;
	}
}
