package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/**
 * A part's average cost at the end of each period, from its inventory history.
 */
public class HistoryAvgCostChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	/** The inventory history of the part from the date on, in order. */
	static final String PART_HISTORY = " from pt_history where pn=:pn and (:pa is null or pa=:pa)"
			+ " and (:from is null or his_date>=:from) order by his_date, ii";

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// PART_HISTORY orders by his_date and then ii, so rows of the same day keep a fixed order.
		// A null pa takes every pa of the pn.
		return createSingleDataArray(Util.last(Util.query("select his_date d, avg_cost v" + PART_HISTORY, Util.partParams(getPartPK(), getFromDate())), getPeriodOption()));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.PartAverageCostHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.UnitPrice");
	}

	protected boolean isPartInputRequired() {
		return true;
	}
}
