package bb.app.dashboard;

/**
 * Bubbles of the work order items finished since the date, one for each number of days they were
 * finished after their delivery date (negative: early): up how many items, the size their quantity.
 */
public class BubbleWoiDaysChartUI extends BubbleNcrChartUI {

	private static final long serialVersionUID = 1L;

	protected String getBubbleSql() {
		// x is the days from delivery to finish: finished on the 12th and due on the 10th gives 2.
		// Items without a delivery date are left out. name is x as text.
		return "select datediff(finish_date, delivery) x, concat(datediff(finish_date, delivery), '') name, count(*) y, sum(qty) s"
				+ " from woi where finish_date>=:from and delivery is not null group by datediff(finish_date, delivery)";
	}

	protected String getXAxisLabel() {
		return Util.getString("BubbleWoiDaysChartUI.XAxis");
	}

	protected String getYAxisLabel() {
		return Util.getString("BubbleWoiDaysChartUI.YAxis");
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.WorkOrderDeliveryStatistics");
	}
}
