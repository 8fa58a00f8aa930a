/*
 * Hyperlink-style cell renderer that opens the clicked order, treating the cell value as an order
 * number.
 */
package bb.app.leather;

import bb.gui.swing.ActionRenderer;
import bb.gui.swing.LeftHyperRenderer;

import java.awt.Component;

public class OrderRenderer extends LeftHyperRenderer implements ActionRenderer
{

    @Override
    public void actionPerformed(Component parent, Object value)
    {
        AppUtil.showOrder((String) value);
    }
}
