package bb.app.m2.whatif;

import bb.gui.swing.NumberRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;

import javax.swing.JTable;

/**
 * The prediction cell: blank where a row has none, red and bold where the part runs short.
 */
public class PredictionRenderer extends NumberRenderer {
	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Only a negative BigDecimal counts as short. Zero, and numbers of any other type, are
		// drawn normally.
		boolean isShort = value instanceof BigDecimal && ((BigDecimal) value).signum() < 0;
		// Selected rows keep the selection colour; only unselected ones turn red.
		if (!isSelected)
			setForeground(isShort ? Color.RED : table.getForeground());
		// The font is set on every call because this one renderer draws every cell and would
		// otherwise keep the bold.
		setFont(isShort ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
		return this;
	}
}
