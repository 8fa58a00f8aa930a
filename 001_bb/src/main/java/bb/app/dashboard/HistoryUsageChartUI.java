/*
 * Charts how much of a part left stock through ISSUE history rows, summed by period.
 */
package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/**
 * Quantity of a part issued out of stock in each period.
 */
public class HistoryUsageChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// Unlike the sales queries, pn must always match, so a null part number yields no rows.
		// Only the part type may be left blank.
		return createSingleDataArray(Util.sum(Util.query("select his_date d, -qty v from pt_history where his_type='ISSUE' and pn=:pn"
				+ " and (:pa is null or pa=:pa) and (:from is null or his_date>=:from)", Util.partParams(getPartPK(), getFromDate())), getPeriodOption()));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.PartUsageHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.Quantity");
	}

	protected boolean isPartInputRequired() {
		return true;
	}
}
