/*
 * Defines the columns of an order-type table. Each column reads a client property of BB2Node
 * elements keyed "bb2." plus a field name, titled by a resource string from AppUtil. Id and name
 * columns use text renderers and the flag columns use BooleanRenderer. Only the name, from-name
 * and to-name columns may take extra width when the table is wider than needed. The attribute list
 * is registered for BB2Node first, and only then is initExtendColumn called.
 */
package bb.app.leather;

import bb.gui.base.BB2Node;
import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;

public class OrderTypeTable extends HyperElementTable
{

    public OrderTypeTable()
    {
        List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();

        // Columns are registered in the order they are added to this list.
        attributes.add(createElementAttribute("id", AppUtil.getString("OrderTypeTable.ID"), new CenteredRenderer(), false));

        attributes.add(createElementAttribute("name", AppUtil.getString("OrderTypeTable.OrderName"), new LeftRenderer(), true));

        attributes.add(createElementAttribute("fromProcID", AppUtil.getString("OrderTypeTable.FromID"), new LeftRenderer(), false));

        attributes.add(createElementAttribute("fromProcName", AppUtil.getString("OrderTypeTable.FromName"), new LeftRenderer(), true));

        attributes.add(createElementAttribute("toProcID", AppUtil.getString("OrderTypeTable.ToID"), new LeftRenderer(), false));

        attributes.add(createElementAttribute("toProcName", AppUtil.getString("OrderTypeTable.ToName"), new LeftRenderer(), true));

        // Yes/no flags such as consumablePart are drawn by BooleanRenderer rather than as text.
        attributes.add(createElementAttribute("consumablePart", AppUtil.getString("OrderTypeTable.ConsumablePart"), new BooleanRenderer(), false));

        attributes.add(createElementAttribute("consumerOrderTypeName", AppUtil.getString("OrderTypeTable.ConsumerOrder"), new LeftRenderer(), false));

        attributes.add(createElementAttribute("autoApprove", AppUtil.getString("OrderTypeTable.AutoApprove"), new BooleanRenderer(), false));

        attributes.add(createElementAttribute("autoTransfer", AppUtil.getString("OrderTypeTable.AutoTransfer"), new BooleanRenderer(), false));

        attributes.add(createElementAttribute("traceable", AppUtil.getString("OrderTypeTable.Traceable"), new BooleanRenderer(), false));

        attributes.add(createElementAttribute("supplierNeeded", AppUtil.getString("OrderTypeTable.Supplier"), new BooleanRenderer(), false));

        // Rows must be BB2Node elements carrying these "bb2." properties for the columns to show
        // values.
        registerElementClassAttributes(BB2Node.class, attributes);

        initExtendColumn();
    }

    /**
     * Wraps createClientProperty. For example, key "name" becomes property "bb2.name", and expend
     * sets whether the column may absorb extra width.
     */
    private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend)
    {
        ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
        att.setExtraWidthAssignable(expend);
        return att;
    }
}
