package bb.gui.swing;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell's value as text, right-aligned (dates in the user's format, numbers with grouping).
 */
public class RightRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	public RightRenderer() {
		setHorizontalAlignment(TRAILING);
	}

	/**
	 * Every value, null included, gets its text from CellText.toText.
	 */
	protected void setValue(Object value) {
		setText(CellText.toText(value));
	}
}
