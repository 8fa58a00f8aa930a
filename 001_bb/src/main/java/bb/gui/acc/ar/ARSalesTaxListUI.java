/*
 * Sales-tax list screen whose rows are SalesTaxListResult values and whose actions come from an
 * ARSaleTaxActionManage bound to this UI. It adds an info pane and 8-point value and title fonts,
 * and leaves the rest of the list behaviour to AbstractListUI and concrete subclasses.
 */
package bb.gui.acc.ar;

import bb.common.SalesTaxListResult;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BaseListTable;
import bb.gui.base.ListUIInfoPane;
import bb.gui.print.PrintConstant;
import bb.gui.swing.HyperLinkAction;

import com.lowagie.text.Font;

import calralia.table.TTable;

public abstract class ARSalesTaxListUI extends AbstractListUI {

    protected AbstractActionManager createActionManager() {
        return new ARSaleTaxActionManage(this);
    }

    protected Class getVOClass() {
        return SalesTaxListResult.class;
    }

    protected TTable createTable() {
        BaseListTable table = (BaseListTable) super.createTable();

        // Clicking a link in column 0 opens the detail action. The clicked row, column and value
        // are ignored, and the action gets a null event, so the detail action has to work out the
        // target row itself.
        table.setHyperAction(0, new HyperLinkAction() {

            public void hyperLinkClicked(int row, int col, Object value) {
                ARSaleTaxActionManage actionManager = (ARSaleTaxActionManage) getActionManager();
                actionManager.getDetailAction().actionPerformed(null);
            }
        });
        return table;
    }

    protected boolean hasInfoPane() {
        return true;
    }

    public ListUIInfoPane getInfoPane() {
        return new ARInvoiceByDateListUIInfoPane(true);
    }

    public Font getValueFont() {
        return PrintConstant.VALUE_FONT_8;
    }

    public Font getColunmFont() {
        return PrintConstant.TITLE_FONT_8;
    }
}
