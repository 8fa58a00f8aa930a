package bb.gui.swing;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell's value as an underlined link. A click on a link cell of a
 * {@link HyperElementTable} or {@link HyperTTreeTable} runs the column's {@link HyperLinkAction},
 * or else the renderer's own action when it is an {@link ActionRenderer}.
 */
public class DefaultHyperRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	public DefaultHyperRenderer() {
		setHorizontalAlignment(LEADING);
	}

	public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Super sets the colours and border and calls setValue, so the text is read after it.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String text = getText();
		// Empty text is never wrapped, so a blank cell shows no underline.
		if (text != null && !text.isEmpty() && isHyperLinkable(table, row, column))
			setText(getRendererHtmlText(text, isSelected));
		return this;
	}

	protected void setValue(Object value) {
		setText(CellText.toText(value));
	}

	/**
	 * The text as an underlined link: blue, or in the selection colour on a selected row.
	 */
	public String getRendererHtmlText(String text, boolean isSelected) {
		// Escaped, so a value holding "<" or "&" shows as typed rather than being read as HTML.
		String link = "<u>" + CellText.escapeHtml(text) + "</u>";
		// No blue on a selected row, so the link keeps the selection foreground.
		return "<html>" + (isSelected ? link : "<font color=blue>" + link + "</font>") + "</html>";
	}

	/**
	 * Whether the cell is a link that can be clicked: by default when it has a value.
	 */
	public boolean isHyperLinkable(JTable table, int row, int column) {
		Object value = table.getValueAt(row, column);
		// A value that is only spaces counts as no link.
		return value != null && !value.toString().trim().isEmpty();
	}
}
