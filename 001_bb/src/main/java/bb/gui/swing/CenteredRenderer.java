package bb.gui.swing;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell's value as text, centred-aligned (dates in the user's format, numbers with grouping).
 */
public class CenteredRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	public CenteredRenderer() {
		setHorizontalAlignment(CENTER);
	}

	protected void setValue(Object value) {
		// Dates and numbers use the user's formats rather than toString; null shows nothing.
		setText(CellText.toText(value));
	}
}
