/*
 * Table with two columns for BB2Node elements: a centered id and a left-aligned menu command. Each
 * cell is read from the node's client property under the key "bb2." plus the column key, and only
 * the command column may take extra width.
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

public class MenuTable extends HyperElementTable
{

    public MenuTable()
    {
        List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
        attributes.add(createElementAttribute("id", AppUtil.getString("MenuTable.ID"), new CenteredRenderer(), false));
        attributes.add(createElementAttribute("command", AppUtil.getString("MenuTable.MenuCommand"), new LeftRenderer(), true));
        registerElementClassAttributes(BB2Node.class, attributes);
        initExtendColumn();
    }

    /**
     * The key is prefixed with "bb2." to form the client property name; expend controls whether
     * the column may absorb extra table width.
     */
    private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend)
    {
        ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
        att.setExtraWidthAssignable(expend);
        return att;
    }
}
