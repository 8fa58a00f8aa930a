/*
 * Sums the value of each shipment of sales-order lines by ship-date period. The value is the
 * shipped quantity times the line price times the currency rate in force on the ship date. A blank
 * part number or part type drops that filter, so with no part every shipment counts.
 */
package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/**
 * Amount shipped of sales order lines, at their price in the company currency, by ship date.
 */
public class HistoryShippingAmountChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		return createSingleDataArray(Util.sum(Util.query("select sh.ship_date d, sh.qty*soi.price*" + Util.rate("so.currency", "sh.ship_date")
				+ " v from so_ship sh join soi on soi.so=sh.so and soi.si=sh.si join so on so.so=sh.so where (:pn is null or soi.pn=:pn)"
				+ " and (:pa is null or soi.pa=:pa) and (:from is null or sh.ship_date>=:from)", Util.partParams(getPartPK(), getFromDate())),
				getPeriodOption()));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.TotalShippedAmountHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.Amount");
	}
}
