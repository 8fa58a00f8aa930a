/*
 * Renders an address cell in an element table as "id - name", where subclasses extract both parts
 * from the row's user object.
 */
package bb.app.leather;

import bb.gui.swing.LeftRenderer;

import java.awt.Component;

import javax.swing.JTable;

import calralia.Element;
import calralia.table.TElementTable;

/**
 * A cell renderer to render a supplier/vendor cell. These two methods need to
 * define how to show contacts detail: getAddressID, getAddressName.
 */
public abstract class AddressRenderer extends LeftRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Works only in a TElementTable, since the cast is needed to find the row's element.
        TElementTable ttable = (TElementTable) table;
        Element element = ttable.getElementByRowIndex(row);
        Object userObject = element.getUserObject();
        
        String id = getAddressID(userObject);
        String name = getAddressName(userObject);
        
        // Either part may be null. For example, id "V01" with no name gives "V01", a name alone
        // gives " - " followed by the name, and neither gives an empty cell.
        String text = "";
        if (id != null)
            text += id;
        if (name != null)
            text += (" - " + name);
        
        setText(text);
        
        return this;
    }
    
    public abstract String getAddressID(Object userObject);
    
    public abstract String getAddressName(Object userObject);
    
}
