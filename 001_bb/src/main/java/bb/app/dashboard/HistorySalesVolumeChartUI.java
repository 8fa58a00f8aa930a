package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TreeMap;

/**
 * Quantity of a part sold on sales orders, by order date.
 */
public class HistorySalesVolumeChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	/** Sales order lines of the part (pn, pa; either null for all) ordered from the date on. */
	static final String SALES = " from soi join so on so.so=soi.so where (:pn is null or soi.pn=:pn)"
			+ " and (:pa is null or soi.pa=:pa) and (:from is null or so.so_date>=:from)";

	/**
	 * Quantity times price times the order-date rate, giving the company currency. An order with
	 * no rate on or before its date counts at rate 1. It needs the aliases soi and so that SALES
	 * joins.
	 */
	static final String SALES_AMOUNT = "soi.qty*soi.price*" + Util.rate("so.currency", "so.so_date");

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// The query names its columns d and v because Util.sum reads those keys. A blank part
		// number or type becomes null, and the null branch of the filter then matches every part.
		return createSingleDataArray(Util.sum(Util.query("select so.so_date d, soi.qty v" + SALES, Util.partParams(getPartPK(), getFromDate())), getPeriodOption()));
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.PartSoldVolumeHistory");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.Quantity");
	}

	protected boolean isPartInputRequired() {
		return true;
	}
}
