/*
 * Table of deposit summary rows: an optional check-box column, then check number, payment method,
 * customer name, memo and amount. The no-argument constructor keeps the check box.
 */
package pos.report;

import bb.gui.acc.AccountingUtil;
import bb.gui.base.BB2Node;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.RightRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellRenderer;

import calralia.ElementAttribute;

public class DepositSummaryTable extends HyperElementTable {

    public DepositSummaryTable() {
        this(true);
    }

    public DepositSummaryTable(boolean needSelect) {
        registerElementClassAttributes(BB2Node.class, getAttributes(needSelect));
        setEditable(true);
        setElementClass(BB2Node.class);
        setRowHeight(20);
        initExtendColumn();
        setEditable(true);
    }

    /**
     * Builds the column list in display order. When needSelect is false, the first entry, the
     * check-box column, is removed before the data columns are appended.
     */
    private List<ElementAttribute> getAttributes(boolean needSelect) {
        ArrayList<ElementAttribute> attr = getSelectableAttributes(GeneralUtil.getString("HyperElementTable.Check"),
                true, false);
        if (!needSelect) {
            attr.remove(0);
        }
        attr.add(createElementAttribute("checkNumber",new CenteredRenderer()));
        attr.add(createElementAttribute("pmtMethod",new CenteredRenderer()));
        attr.add(createElementAttribute("customerName",new LeftRenderer()));
        // Memo is built directly with an extra flag instead of through createElementAttribute; its
        // label comes from the same DepositSummaryTable.memo key.
        attr.add(createClientProperty("bb2.memo",AccountingUtil.getString("DepositSummaryTable.memo"),true,new LeftRenderer(), true));
        attr.add(createElementAttribute("amount", new RightRenderer()));
        return attr;
    }

    private ElementAttribute createElementAttribute(String key, TableCellRenderer renderer) {
        return createElementAttribute(key, renderer, false, false);
    }

    /**
     * Maps a short key to the property "bb2." + key and looks up its header text under
     * "DepositSummaryTable." + key, so "amount" becomes bb2.amount. The two-argument form passes
     * false for both flags.
     */
    private ElementAttribute createElementAttribute(String key, TableCellRenderer renderer, boolean editable,
            boolean extraWidthAssignable) {
        String keyName = "bb2." + key;
        String displayName = AccountingUtil.getString("DepositSummaryTable." + key);
        ElementAttribute att = HyperElementTable.createClientProperty(keyName, displayName, editable, renderer);
        att.setExtraWidthAssignable(extraWidthAssignable);
        return att;
    }
}
