package bb.app.dashboard;

/**
 * Amount ordered from each vendor on purchase orders since the date.
 */
public class PurchaseMapChartUI extends MapChartUI {

	private static final long serialVersionUID = 1L;

	protected String getAmountSql() {
		// Sums quantity times price as on the orders, with no currency rate applied.
		return "select po.id, sum(poi.qty*poi.price) v from poi join po on po.po=poi.po where po.po_date>=:from group by po.id";
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.PurchaseWorldwide");
	}
}
