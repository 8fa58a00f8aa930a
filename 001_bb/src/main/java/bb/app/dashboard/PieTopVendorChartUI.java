package bb.app.dashboard;

/**
 * Pie of the vendors most was ordered from on purchase orders since the date.
 */
public class PieTopVendorChartUI extends PieTopCustomerChartUI {

	private static final long serialVersionUID = 1L;

	protected String getAmountSql() {
		// The vendor id shows when ab has no name. Grouping by po.id keeps vendors with the same
		// name apart.
		return "select coalesce(ab.name, po.id) name, sum(poi.qty*poi.price) v from poi join po on po.po=poi.po"
				+ " left join ab on ab.id=po.id where po.po_date>=:from group by po.id, ab.name";
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.TopVendors");
	}
}
