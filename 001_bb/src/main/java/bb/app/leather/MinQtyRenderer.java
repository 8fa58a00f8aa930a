/*
 * Number renderer that flags stock rows whose on-hand quantity is below the minimum, using a
 * warning background, and paints other PartOnhandVO rows white with black text. A null quantity
 * counts as 0; for example, quantity null with a minimum of 5 gives 0 < 5 and the warning color,
 * while 5 against 5 gives white. Rows with other user objects keep the colors set by
 * NumberRenderer.
 */
package bb.app.leather;

import bb.gui.ColorStore;
import bb.gui.swing.CustomBackground;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import calralia.Element;

public class MinQtyRenderer extends NumberRenderer implements CustomBackground
{

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The superclass formats the number and sets the default colors first; the colors set
        // below replace them, including the colors of the selection highlight.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The cast requires this renderer to be installed only on HyperElementTable instances,
        // because it looks up the row's element through that type.
        HyperElementTable hTable = (HyperElementTable) table;
        Element element = hTable.getElementByRowIndex(row);
        Object userObject = element.getUserObject();
        if (userObject instanceof PartOnhandVO)
        {
            PartOnhandVO vo = (PartOnhandVO) userObject;
            int total = 0;
            if (vo.getQuantity() != null)
            {
                total = vo.getQuantity();
            }
            if (total < vo.getMinQty())
            {
                setBackground(ColorStore.BACKGROUND_WARNING_FIELD);
            } else
            {
                setBackground(Color.WHITE);
            }
            setForeground(Color.black);
        }
        return this;
    }
}
