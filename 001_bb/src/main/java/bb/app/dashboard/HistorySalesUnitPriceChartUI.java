/*
 * Charts the average price a part sold at per period. SALES_AMOUNT summed over the sales lines by
 * order date is divided by soi.qty summed the same way. A part must be entered.
 */
package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Average unit price a part sold at on sales orders, in the company currency, by order date.
 */
public class HistorySalesUnitPriceChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// Shared parameters keep both sums over the same sales lines. The price is weighted by
		// quantity: 5 sold for 100 and 15 for 240 in one period give 340 / 20 = 17 a unit.
		HashMap<String, Object> params = Util.partParams(getPartPK(), getFromDate());
		return createSingleDataArray(Util.divide(Util.sum(Util.query("select so.so_date d, " + HistorySalesVolumeChartUI.SALES_AMOUNT + " v"
				+ HistorySalesVolumeChartUI.SALES, params), getPeriodOption()),
				Util.sum(Util.query("select so.so_date d, soi.qty v" + HistorySalesVolumeChartUI.SALES, params), getPeriodOption())));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.PartSoldPriceHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.UnitPrice");
	}

	protected boolean isPartInputRequired() {
		return true;
	}
}
