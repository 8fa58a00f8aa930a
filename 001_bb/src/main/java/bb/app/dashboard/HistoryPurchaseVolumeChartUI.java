package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/**
 * Quantity of a part ordered on purchase orders, by order date.
 */
public class HistoryPurchaseVolumeChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	/** Purchase order lines of the part (pn, pa; either null for all) ordered from the date on. */
	static final String PURCHASES = " from poi join po on po.po=poi.po where (:pn is null or poi.pn=:pn)"
			+ " and (:pa is null or poi.pa=:pa) and (:from is null or po.po_date>=:from)";

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// Quantities are summed for each period, so the from filter inside PURCHASES is enough. A
		// null from takes every line.
		return createSingleDataArray(Util.sum(Util.query("select po.po_date d, poi.qty v" + PURCHASES, Util.partParams(getPartPK(), getFromDate())), getPeriodOption()));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.PurchaseVolumeHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.Quantity");
	}

	protected boolean isPartInputRequired() {
		return true;
	}
}
