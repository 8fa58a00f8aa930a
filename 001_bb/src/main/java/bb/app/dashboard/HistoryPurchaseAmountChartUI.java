/*
 * Charts the amount ordered on purchase orders per period: qty times price of each line selected
 * by HistoryPurchaseVolumeChartUI.PURCHASES, summed by order date.
 */
package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/**
 * Amount ordered on purchase orders (of a part, or of all), by order date.
 */
public class HistoryPurchaseAmountChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// No part is required here. Where pn and pa are null, PURCHASES matches every line, giving
		// the total of all parts.
		return createSingleDataArray(Util.sum(Util.query("select po.po_date d, poi.qty*poi.price v" + HistoryPurchaseVolumeChartUI.PURCHASES,
				Util.partParams(getPartPK(), getFromDate())), getPeriodOption()));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.PurchaseAmountHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.Amount");
	}
}
