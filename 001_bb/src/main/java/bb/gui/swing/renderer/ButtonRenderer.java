package bb.gui.swing.renderer;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a button in each cell, for a column whose editor acts when the button is pressed (a
 * calralia ButtonEditor).
 */
public class ButtonRenderer extends JButton implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The same button paints every cell, and the cell value is not shown on it.
		return this;
	}
}
