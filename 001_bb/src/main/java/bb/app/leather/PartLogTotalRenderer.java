package bb.app.leather;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligned quantity of a stock movement or of a group of them. As in the attribute columns
 * beside it (PartLogAttributeOneRenderer), a negative quantity is drawn in red without its minus
 * sign.
 */
public class PartLogTotalRenderer extends DefaultTableCellRenderer {

	public PartLogTotalRenderer() {
		setHorizontalAlignment(JLabel.RIGHT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Cleared first so that a cell that is not a number shows blank, because this one
		// component draws every cell.
		setText("");
		if (value instanceof Number) {
			long number = ((Number) value).longValue();
			if (number < 0) {
				setForeground(Color.red);
			} else {
				// The colour is reset for non-negative values as well; otherwise the red set for
				// an earlier cell would stay on the shared component.
				setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
			}
			// For example, -1500 shows as 1,500 in red.
			setText(NumberFormat.getIntegerInstance().format(Math.abs(number)));
		}
		return this;
	}
}
