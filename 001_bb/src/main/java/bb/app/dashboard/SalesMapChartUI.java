package bb.app.dashboard;

/**
 * Amount sold to each customer on sales orders since the date, in the company currency.
 */
public class SalesMapChartUI extends MapChartUI {

	private static final long serialVersionUID = 1L;

	protected String getAmountSql() {
		// SALES_AMOUNT reads the aliases soi and so, which this query keeps.
		return "select so.id, sum(" + HistorySalesVolumeChartUI.SALES_AMOUNT + ") v from soi join so on so.so=soi.so"
				+ " where so.so_date>=:from group by so.id";
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.SalesWorldwide");
	}
}
