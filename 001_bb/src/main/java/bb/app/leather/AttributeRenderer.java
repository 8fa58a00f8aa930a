/*
 * Base table cell renderer that draws an attribute as an HTML label, with the name in brackets
 * followed by the value. Subclasses choose which attribute to show by implementing the two getters
 * over the row's user object.
 */
package bb.app.leather;

import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders an attribute name and value in a table cell
 */
public abstract class AttributeRenderer extends LeftRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The table must be a HyperElementTable, or the cast throws ClassCastException. The shown
		// data comes from the row element's user object, not from value.
		HyperElementTable t = (HyperElementTable) table;
		Object object = t.getElementByRowIndex(row).getUserObject();
		// The text is cleared first, so the cell is blank when the name is null.
		setText("");
		String attName = getAttributeName(object);
		String attValue = getAttributeValue(object);
		if (attName != null) {
			// The name is gray, or white on a selected row, and the value is always black. For
			// example, name Color and value Red on an unselected row give "<html><font
			// color=gray>[Color] <font color=black>Red".
			String color = "gray";
			if (isSelected)
				color = "white";
			String text = "<html><font color=" + color + ">[" + attName + "] <font color=black>" + attValue;
			setText(text);
			setToolTipText(text);
		}
		return this;
	}

	public abstract String getAttributeName(Object object);

	public abstract String getAttributeValue(Object object);

}
