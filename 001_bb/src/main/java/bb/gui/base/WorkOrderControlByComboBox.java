package bb.gui.base;

import bb.gui.swing.CodeComboBox;

/**
 * A choice of the cost work orders are controlled by: "AVG COST" (average) or "STD COST"
 * (standard).
 */
public class WorkOrderControlByComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	public WorkOrderControlByComboBox() {
		// These two strings are the stored codes, and getDisplayText must match them exactly.
		super(null, new String[] { "AVG COST", "STD COST" });
	}

	public String getDisplayText(Object code) {
		// Any other code falls back to the base display.
		return "AVG COST".equals(code) ? GeneralUtil.getString("WorkOrderControlByComboBox.AvgCost")
				: "STD COST".equals(code) ? GeneralUtil.getString("WorkOrderControlByComboBox.StdCost")
						: super.getDisplayText(code);
	}
}
