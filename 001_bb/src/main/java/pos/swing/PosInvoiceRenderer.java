/*
 * Opens an AR invoice when a hyperlink-style cell is activated: a non-empty String value is taken
 * as the invoice number, the main UI is switched to first, and then the invoice is shown; any
 * other value is ignored.
 */
package pos.swing;

import bb.gui.acc.ar.ARInvoiceActionManager;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.DefaultHyperRenderer;

import java.awt.Component;

import pos.PosUtil;

public class PosInvoiceRenderer extends DefaultHyperRenderer implements ActionRenderer {
    public PosInvoiceRenderer() {
    }

    public void actionPerformed(Component comp, Object value) {
        if (value instanceof String) {
            String arNumber = (String) value;
            if (arNumber != null && !arNumber.equalsIgnoreCase("")) {
                PosUtil.switchMainUI();
                showInvoice(comp, arNumber);
            }
        }
    }

    private void showInvoice(Component comp, String arNumber) {
        ARInvoiceActionManager.showARInvoice(comp, arNumber);
    }
}
