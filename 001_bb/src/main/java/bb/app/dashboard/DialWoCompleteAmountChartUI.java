package bb.app.dashboard;

/**
 * Dial of the value (at average cost) of the work order items finished this month against that of
 * the items due this month.
 */
public class DialWoCompleteAmountChartUI extends DialWoCompleteQuantityChartUI {

	private static final long serialVersionUID = 1L;

	protected String getValueSql() {
		// Items whose part has no pt row or no cost count at 0.
		return "woi.qty*coalesce(pt.avg_cost, 0)";
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.WorkOrderFinishedValue");
	}
}
