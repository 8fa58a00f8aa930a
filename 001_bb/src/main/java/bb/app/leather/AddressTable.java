/*
 * Configures an element table of addresses with four columns: id, type, category and name. Each
 * column is bound to a "bb2."-prefixed client property of BB2Node elements and titled from
 * resource strings.
 */
package bb.app.leather;

import bb.gui.base.BB2Node;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;

/**
 * A table for showing all addresses.
 */
public class AddressTable extends HyperElementTable
{
    private String type = "V";
    
    public AddressTable(String type)
    {
        super();
        // The type passed in replaces the "V" default; the columns do not depend on it.
        this.type = type;
        List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
        
        attributes.add(createElementAttribute("id", AppUtil.getString("AddressTable.ID"), new CenteredRenderer(), false));
        attributes.add(createElementAttribute("type", AppUtil.getString("AddressTable.Type"), new CenteredRenderer(), false));
        attributes.add(createElementAttribute("category", AppUtil.getString("AddressTable.Category"), new AddressCategoryRenderer(), false));
        // Only the name column takes extra width when the table is wider than its columns need.
        attributes.add(createElementAttribute("name", AppUtil.getString("AddressTable.Name"), new LeftRenderer(), true));
        
        registerElementClassAttributes(BB2Node.class, attributes);
        initExtendColumn();
    }
    
    private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend)
    {
        // Keys gain the "bb2." prefix; for example, "name" reads the "bb2.name" property.
        ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
        att.setExtraWidthAssignable(expend);
        return att;
    }

    
}
