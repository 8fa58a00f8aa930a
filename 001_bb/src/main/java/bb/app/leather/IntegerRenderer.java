/*
 * Table cell renderer that shows a number right-aligned as a whole number with the locale's
 * grouping separators.
 */
package bb.app.leather;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligned whole number with grouping separators; a null value shows an empty cell.
 */
public class IntegerRenderer extends DefaultTableCellRenderer {

	public IntegerRenderer() {
		setHorizontalAlignment(JLabel.RIGHT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// longValue drops any fraction, so 1234.9 shows as 1,234 with comma grouping; a non-Number
		// such as a String also shows an empty cell.
		setText(value instanceof Number ? NumberFormat.getIntegerInstance().format(((Number) value).longValue()) : "");
		return this;
	}
}
