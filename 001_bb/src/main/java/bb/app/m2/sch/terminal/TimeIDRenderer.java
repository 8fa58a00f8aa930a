package bb.app.m2.sch.terminal;

import bb.gui.swing.CenteredRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Shows the number of a time entry, centred in the tall time-table row.
 */
public class TimeIDRenderer extends CenteredRenderer {
	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// This is set after the base call so the number sits in the middle of the tall row.
		setVerticalAlignment(SwingConstants.CENTER);
		return this;
	}
}
