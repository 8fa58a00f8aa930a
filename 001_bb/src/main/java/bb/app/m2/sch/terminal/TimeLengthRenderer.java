/*
 * Renders a time entry's length in milliseconds as a clock string, vertically centred in the row.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.sch.SchUtil;
import bb.gui.swing.CenteredRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Shows the length of a time entry (milliseconds) as a clock, e.g. "01:30:00".
 */
public class TimeLengthRenderer extends CenteredRenderer {
	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// A value that is not a number keeps the text set by the parent renderer.
		if (value instanceof Number)
			setText(SchUtil.getTimeClockString(((Number) value).longValue()));
		setVerticalAlignment(SwingConstants.CENTER);
		return this;
	}
}
