/*
 * Charts a part's quantity on hand per period. It reads onhand through the shared PART_HISTORY
 * query of HistoryAvgCostChartUI, and Util.last keeps one value per period. A part must be
 * entered.
 */
package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/**
 * A part's quantity on hand at the end of each period, from its inventory history.
 */
public class HistoryOnhandChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// PART_HISTORY orders rows by his_date, then ii, so each period ends on its latest row; a
		// null part type matches any type.
		return createSingleDataArray(Util.last(Util.query("select his_date d, onhand v" + HistoryAvgCostChartUI.PART_HISTORY, Util.partParams(getPartPK(), getFromDate())),
				getPeriodOption()));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.PartOnhandHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.Quantity");
	}

	protected boolean isPartInputRequired() {
		return true;
	}
}
