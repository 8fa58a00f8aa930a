/*
 * Renders an order-attribute column in a HyperElementTable, where the cell value holds an
 * attribute id and the shown text comes from the row's user object. An OrderVO row looks up its
 * value for that id. A PartLogVO row shows its first attribute value whatever the id is.
 */
package bb.app.leather;

import bb.gui.swing.HyperElementTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import calralia.Element;

public class OrderAttributeRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Assumes the renderer sits on a HyperElementTable and that the cell value parses as an
        // integer, e.g. "12" gives attribute id 12.
        HyperElementTable elementTable = (HyperElementTable) table;
        Integer attributeID = Integer.valueOf(value.toString());
        Element element = elementTable.getElementByRowIndex(row);

        Object userObject = element.getUserObject();
        String displayValue = null;

        if (userObject instanceof PartLogVO) {
            displayValue = ((PartLogVO) userObject).getAttributeOneValue();
        }

        if (userObject instanceof OrderVO) {
            OrderVO orderVO = (OrderVO) element.getUserObject();
            AttributeValueVO attributeValueVO = orderVO.getAttributeValue(attributeID);
            if (attributeValueVO != null) {
                displayValue = attributeValueVO.getValue();
            }
        }
        // Cleared first so a reused renderer never carries text from a previous cell when no value
        // is found.
        setText("");
        if (displayValue != null) {
            setText(displayValue);
        }
        return this;
    }
}
