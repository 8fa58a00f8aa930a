package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/**
 * Amount sold on sales orders (of a part, or of all), in the company currency, by order date.
 */
public class HistorySalesAmountChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// Part input is not required here: with pn and pa null, every sales line counts. The
		// amount expression is shared with the other sales charts.
		return createSingleDataArray(Util.sum(Util.query("select so.so_date d, " + HistorySalesVolumeChartUI.SALES_AMOUNT + " v"
				+ HistorySalesVolumeChartUI.SALES, Util.partParams(getPartPK(), getFromDate())), getPeriodOption()));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.PartSoldAmountHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.Amount");
	}
}
