/*
 * Charts the average price a part was bought at per period. Per period, the summed qty times price
 * is divided by the summed qty of the same purchase lines. A part must be entered.
 */
package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Average unit price a part was bought at on purchase orders, by order date.
 */
public class HistoryPurchaseUnitPriceChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// One parameter map serves both queries, so the amount and the quantity cover the same
		// lines. Example: 10 at 2.00 and 30 at 3.00 in a period give 110 / 40 = 2.75, not the
		// plain mean 2.50.
		HashMap<String, Object> params = Util.partParams(getPartPK(), getFromDate());
		return createSingleDataArray(Util.divide(Util.sum(Util.query("select po.po_date d, poi.qty*poi.price v" + HistoryPurchaseVolumeChartUI.PURCHASES, params),
				getPeriodOption()), Util.sum(Util.query("select po.po_date d, poi.qty v" + HistoryPurchaseVolumeChartUI.PURCHASES, params), getPeriodOption())));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.PurchasePriceHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.UnitPrice");
	}

	protected boolean isPartInputRequired() {
		return true;
	}
}
