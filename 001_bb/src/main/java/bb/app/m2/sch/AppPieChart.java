package bb.app.m2.sch;

import calralia.chart.PieChart;

/**
 * Pie of the picked work-order items by schedule state; the list pane puts one slice a state
 * into its box and keeps the counts.
 */
public class AppPieChart extends PieChart {
	public AppPieChart() {
		setTitle("Work Orders by Schedule State");
		getTitleLabel().setFont(SchUtil.FONT_DEFAULT);
		// Not opaque, so the background of the box behind it shows through.
		setOpaque(false);
	}
}
