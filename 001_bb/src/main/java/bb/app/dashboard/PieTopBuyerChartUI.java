package bb.app.dashboard;

/**
 * Pie of the buyers (of the parts ordered) that ordered the most on purchase orders since the date.
 */
public class PieTopBuyerChartUI extends PieTopCustomerChartUI {

	private static final long serialVersionUID = 1L;

	/**
	 * Lines of parts with no ps row fall under a null buyer, which addSlice shows as "?".
	 */
	protected String getAmountSql() {
		return "select ps.buyer name, sum(poi.qty*poi.price) v from poi join po on po.po=poi.po"
				+ " left join ps on ps.pn=poi.pn and ps.pa=poi.pa where po.po_date>=:from group by ps.buyer";
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.TopBuyers");
	}
}
