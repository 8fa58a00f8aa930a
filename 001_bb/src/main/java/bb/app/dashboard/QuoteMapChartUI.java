package bb.app.dashboard;

/**
 * Amount quoted to each customer since the date, in the company currency.
 */
public class QuoteMapChartUI extends MapChartUI {

	private static final long serialVersionUID = 1L;

	protected String getAmountSql() {
		// Rate at the quote date; a currency with no rate on or before that date counts at 1.
		return "select qt.id, sum(qti.qty*qti.price*" + Util.rate("qt.currency", "qt.qt_date") + ") v from qti join qt on qt.qt=qti.qt"
				+ " where qt.qt_date>=:from group by qt.id";
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.QuoteWorldwide");
	}
}
