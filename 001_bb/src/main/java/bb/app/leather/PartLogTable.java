/*
 * Displays part log rows in a table with fourteen fixed columns, registered for BB2Node elements.
 * The setters show or hide columns found by their "bb2."-prefixed names and record the chosen
 * state in flags, which the getters return.
 */
package bb.app.leather;

import bb.gui.base.BB2Node;
import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;

public class PartLogTable extends HyperElementTable {
   
   /**
    * Each flag starts true and holds only the last value passed to its own setter; the getters
    * return the flag, not the column's current visibility.
    */
   private boolean attributeOneVisible = true;
   private boolean attributeTwoVisible = true;
   private boolean consumableAttributeOnly = true;

   public PartLogTable() {

       List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
       
      
       // Keys keep the "bb2." prefix added by createElementAttribute, because the setters look
       // columns up by those full names.
       attributes.add(createElementAttribute("id", "#", new LeftRenderer(), false));
       attributes.add(createElementAttribute("transactionLog", "T", new BooleanRenderer(), false));
       attributes.add(createElementAttribute("partNumber", "Product", new PartRenderer(), true));
       attributes.add(createElementAttribute("partConsumable", "C", new BooleanRenderer(), false));
       attributes.add(createElementAttribute("processName", "Process", new LeftRenderer(), true));
       attributes.add(createElementAttribute("attributeOneName", "A", new AttributeOneRenderer(), false));
       attributes.add(createElementAttribute("attributeTwoName", "B", new AttributeTwoRenderer(), false));
       attributes.add(createElementAttribute("quantity", "Quantity", new NumberRenderer(), false));
       attributes.add(createElementAttribute("refdoc", "Refdoc", new OrderRenderer(), false));
       attributes.add(createElementAttribute("supplierID", "Supplier", new SupplierRenderer(), true));
       attributes.add(createElementAttribute("customerID", "Customer", new CustomerRenderer(), true));
       attributes.add(createElementAttribute("originDoc", "Origin Doc", new OrderRenderer(), false));
       attributes.add(createElementAttribute("consumerDoc", "Consumer Doc", new OrderRenderer(), false));
       attributes.add(createElementAttribute("createTime", "Create Time", new TimeWithoutTimeZoneRenderer(), false));


       registerElementClassAttributes(BB2Node.class, attributes);
       initExtendColumn();
   }
   
    /**
     * Forms the property name from "bb2." plus the key; expend lets the column take extra width.
     */
    private ElementAttribute createElementAttribute(final String key, final String title, final DefaultTableCellRenderer renderer, final boolean expend) {
        ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
        att.setExtraWidthAssignable(expend);
        return att;
    }

    /**
     * Shows or hides the A column and records the choice.
     */
    public void setAttributeOneVisible(boolean visible) {
        getColumnByName("bb2.attributeOneName").setVisible(visible);
        attributeOneVisible = visible;
    }
    
    public void setAttributeTwoVisible(boolean visible) {
        getColumnByName("bb2.attributeTwoName").setVisible(visible);
        attributeTwoVisible = visible;
    }

    public boolean isAttributeOneVisible() {
        return attributeOneVisible;
    }

    public boolean isAttributeTwoVisible() {
        return attributeTwoVisible;
    }

    public boolean isConsumableAttributeOnly() {
        return consumableAttributeOnly;
    }

    /**
     * True hides seven columns (#, T, C, Process, A, B and Consumer Doc), leaving Product,
     * Quantity, Refdoc, Supplier, Customer, Origin Doc and Create Time; false shows them again.
     * The A and B columns are switched here too, but attributeOneVisible and attributeTwoVisible
     * keep their previous values.
     */
    public void setConsumableAttributeOnly(boolean consumableAttributeOnly) {
        getColumnByName("bb2.id").setVisible(!consumableAttributeOnly);
        getColumnByName("bb2.transactionLog").setVisible(!consumableAttributeOnly);
        getColumnByName("bb2.partConsumable").setVisible(!consumableAttributeOnly);
        getColumnByName("bb2.processName").setVisible(!consumableAttributeOnly);
        getColumnByName("bb2.attributeOneName").setVisible(!consumableAttributeOnly);
        getColumnByName("bb2.attributeTwoName").setVisible(!consumableAttributeOnly);
        getColumnByName("bb2.consumerDoc").setVisible(!consumableAttributeOnly);
        
        this.consumableAttributeOnly = consumableAttributeOnly;
    }
}
