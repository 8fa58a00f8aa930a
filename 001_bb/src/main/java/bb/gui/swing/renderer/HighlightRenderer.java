package bb.gui.swing.renderer;

import bb.gui.ColorStore;
import bb.gui.swing.CustomBackground;
import bb.gui.swing.NumberRenderer;

import java.awt.Component;

import javax.swing.JTable;

import calralia.Element;
import calralia.table.TTable;

/**
 * A number whose cell gets the warning background when {@link #needHighlight(Object)} says so for
 * the row's value object.
 */
public class HighlightRenderer extends NumberRenderer implements CustomBackground {
	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The parent sets the text and colours first; only the background is changed afterwards.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Tables other than TTable give no row object, so their cells are never highlighted.
		Element element = table instanceof TTable ? ((TTable) table).getElementByRowIndex(row) : null;
		// Selected cells keep the selection background set by the parent.
		if (!isSelected)
			super.setBackground(element != null && needHighlight(element.getUserObject())
					? ColorStore.BACKGROUND_WARNING_FIELD : table.getBackground());
		return this;
	}

	/**
	 * Whether the row's cell is highlighted; never unless overridden.
	 */
	public boolean needHighlight(Object vo) {
		return false;
	}
}
