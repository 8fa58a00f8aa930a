package bb.app.dashboard;

/**
 * Pie of the salesmen that sold the most on sales orders since the date, in the company currency.
 */
public class PieTopSalesmanChartUI extends PieTopCustomerChartUI {

	private static final long serialVersionUID = 1L;

	protected String getAmountSql() {
		// Orders without a salesman form one slice with a null name, shown as "?".
		return "select so.salesman name, sum(" + HistorySalesVolumeChartUI.SALES_AMOUNT + ") v from soi join so on so.so=soi.so"
				+ " where so.so_date>=:from group by so.salesman";
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.TopSalesmen");
	}
}
