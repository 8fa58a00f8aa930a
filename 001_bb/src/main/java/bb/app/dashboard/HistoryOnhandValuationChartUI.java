package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/**
 * The value of a part's stock (on hand at average cost) at the end of each period.
 */
public class HistoryOnhandValuationChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// Each row is valued with its own on hand and average cost, so the value follows a change
		// in either.
		return createSingleDataArray(Util.last(Util.query("select his_date d, onhand*avg_cost v" + HistoryAvgCostChartUI.PART_HISTORY,
				Util.partParams(getPartPK(), getFromDate())), getPeriodOption()));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.PartInventoryHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.Amount");
	}

	protected boolean isPartInputRequired() {
		return true;
	}
}
