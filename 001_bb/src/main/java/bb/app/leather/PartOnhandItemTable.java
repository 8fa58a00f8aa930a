/*
 * Displays on-hand part items in a six-column table registered for BB2Node elements: supplier,
 * part number, part name, quantity and two document references.
 */
package bb.app.leather;

import bb.gui.base.BB2Node;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;

public class PartOnhandItemTable extends HyperElementTable {
   
   public PartOnhandItemTable() {
       

       List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
       // Only the Supplier and Product Name columns are marked to take extra width.
       attributes.add(createElementAttribute("supplierID", "Supplier", new SupplierRenderer(), true));
       attributes.add(createElementAttribute("partNumber", "Product #", new LeftRenderer(), false));
       attributes.add(createElementAttribute("partName", "Product Name", new LeftRenderer(), true));
       attributes.add(createElementAttribute("quantity", "Qty", new NumberRenderer(), false));
       attributes.add(createElementAttribute("refdoc","Refdoc", new OrderRenderer(), false));
       attributes.add(createElementAttribute("originDoc", "Origin Doc", new OrderRenderer(), false));

       registerElementClassAttributes(BB2Node.class, attributes);
       initExtendColumn();
   }
   
    /**
     * Forms the property name from "bb2." plus the key and sets whether the column takes extra
     * width; the keys match this package's on-hand item field names.
     */
    private ElementAttribute createElementAttribute(final String key, final String title, final DefaultTableCellRenderer renderer, final boolean expend) {
        ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
        att.setExtraWidthAssignable(expend);
        return att;
    }
}
