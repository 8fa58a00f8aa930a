package bb.app.dashboard;

import javax.swing.JComboBox;

/**
 * How the line chart of a history draws its series: lines, filled areas or vertical bars.
 */
public class HistoryLineChartTypeComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	public HistoryLineChartTypeComboBox() {
		super(new String[] { Util.getString("HistoryLineChartTypeComboBox.Line"),
				Util.getString("HistoryLineChartTypeComboBox.Area"), Util.getString("HistoryLineChartTypeComboBox.Bar") });
	}

	/** The line type of LineChart: 1 line, 2 area, 3 bar. */
	public int getSelectedLineChartType() {
		// With nothing selected getSelectedIndex is -1, so this gives 0. The item order must stay
		// line, area, bar to match 1, 2, 3.
		return getSelectedIndex() + 1;
	}
}
