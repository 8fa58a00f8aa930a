/*
 * Builds one dated series per salesman from the sales-order lines of the part since the from date.
 * Each line is valued in the company currency, and each series is summed by the chosen period.
 * getHistoryData groups the rows by salesman and keeps the salesman list in a field.
 * createNodeName then reads that list by index, so it needs the data to have loaded first.
 */
package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Amount each salesman sold on sales orders, one line each, in the company currency.
 */
public class HistorySalesmanPerformanceChartUI extends HistoryBaseChartUI {

	private static final long serialVersionUID = 1L;

	/** The salesmen of the series last loaded (no initialiser: the data may load before it would run). */
	private ArrayList<String> salesmen;

	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		// A null salesman becomes '' so those orders form one series of their own. Ordering by s
		// makes the map's first-seen order follow the salesman names.
		Collection<Map> rows = Util.query("select coalesce(so.salesman, '') s, so.so_date d, " + HistorySalesVolumeChartUI.SALES_AMOUNT + " v"
				+ HistorySalesVolumeChartUI.SALES + " order by s", Util.partParams(getPartPK(), getFromDate()));
		LinkedHashMap<String, Collection<Map>> bySalesman = new LinkedHashMap<String, Collection<Map>>();
		for (Map row : rows) {
			if (!bySalesman.containsKey(row.get("s")))
				bySalesman.put((String) row.get("s"), new ArrayList<Map>());
			bySalesman.get(row.get("s")).add(row);
		}
		// Index i of data and index i of salesmen name the same person, because both follow the
		// same LinkedHashMap order.
		TreeMap<Date, BigDecimal>[] data = new TreeMap[bySalesman.size()];
		int i = 0;
		for (Collection<Map> salesmanRows : bySalesman.values())
			data[i++] = Util.sum(salesmanRows, getPeriodOption());
		salesmen = new ArrayList<String>(bySalesman.keySet());
		return data;
	}

	protected String createNodeName(int index) {
		// Relies on getHistoryData having run, since salesmen is only filled there.
		return salesmen.get(index);
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.SalesmanPerformanceBreakdown");
	}

	public String getYAxisLabel() {
		return Util.getString("HistoryChart.Amount");
	}
}
