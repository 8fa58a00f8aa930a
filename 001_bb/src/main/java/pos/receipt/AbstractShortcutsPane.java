/*
 * Shows a row of shortcut buttons that act on every row of the receipt table at once. They toggle
 * the detail columns, mark rows checked or unchecked, mark rows duty-free or not, and clear the
 * screen after confirmation. Two flags hold the next value to write for select-all and free-all,
 * and each button's label changes after a click. The table is read from the parent once, in the
 * constructor, so parent.getTable() must already return it then.
 */
package pos.receipt;

import bb.gui.company.CompanySettingsUtil;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pos.report.CashRegisterTable;
import pos.swing.ShortcutButtonActionManager;

import calralia.Element;

public abstract class AbstractShortcutsPane extends JPanel {

    private JButton btnClear = ShortcutButtonActionManager.createButton(
            CompanySettingsUtil.getString("CashRegisterUI.ClearData"), "Shift+Del");

    private JButton btnSelectAll = ShortcutButtonActionManager.createButton(
            CompanySettingsUtil.getString("PosShortcutsPane.SelectAll"), "Shift+S");

    private JButton btnFreeAll = ShortcutButtonActionManager.createButton(
            CompanySettingsUtil.getString("PosShortcutsPane.FreeAll"), "Shift+F");

    private JButton btnShowInfo = ShortcutButtonActionManager.createButton("Shift+D");

    /**
     * Value written to every row on the next select-all click; it flips after each click.
     */
    private boolean selectAll = false;

    /**
     * Duty-free value written on the next free-all click. It starts true, so the first click marks
     * every row duty-free.
     */
    private boolean freeAll = true;

    private AbstractReceiptUI parent;

    private CashRegisterTable table;

    public AbstractShortcutsPane(AbstractReceiptUI parent) {
        this.parent = parent;

        table = parent.getTable();

        init();
    }

    private void init() {
        // Subclasses override getLayout, so this installs their grid.
        setLayout(getLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

        add(btnShowInfo);

        // isReturn runs inside the superclass constructor, before subclass fields are set, so
        // overrides must not rely on those fields. Select-all is added only for returns.
        if (isReturn()) {
            add(btnSelectAll);
        }

        add(btnFreeAll);

        add(btnClear);
        btnClear.setToolTipText(CompanySettingsUtil.getString("CashRegisterUI.ClearData"));
        btnClear.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Index 0 is Yes; clearing happens only after that confirmation.
                if (0 == JOptionPane.showConfirmDialog(parent,
                        CompanySettingsUtil.getString("PosShortcutsPane.SureToClearData"),
                        CompanySettingsUtil.getString("PosShortcutsPane.ClearData"), JOptionPane.YES_NO_OPTION)) {
                    parent.clearData();
                }
            }
        });

        btnShowInfo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnShowInfo_Action();
            }
        });
        btnSelectAll.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnSelectAll_Action();
            }
        });
        btnFreeAll.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnFreeAll_Action();
            }
        });
    }

    public void btnShowInfo_Action() {
        // The visibility of the part number column stands for all four detail columns. All four
        // are set to the opposite, and the label then names what the next click will do.
        boolean isShow = table.getColumnByName("bb2.mfgPartNumber").isVisible();
        if (isShow) {
            btnShowInfo.setText(CompanySettingsUtil.getString("CashRegisterUI.ShowDetail"));
            btnShowInfo.setToolTipText(CompanySettingsUtil.getString("CashRegisterUI.ShowDetail"));
        } else {
            btnShowInfo.setText(CompanySettingsUtil.getString("CashRegisterUI.HideDetail"));
            btnShowInfo.setToolTipText(CompanySettingsUtil.getString("CashRegisterUI.HideDetail"));
        }
        table.getColumnByName("bb2.mfgPartNumber").setVisible(!isShow);
        table.getColumnByName("bb2.Object:pos.swing.LastPOAndAvg(java.math.BigDecimal,java.math.BigDecimal):poPrice+avgCost").setVisible(!isShow);
        table.getColumnByName("bb2.Object:bb.gui.base.MarginAndMarginPercent(java.math.BigDecimal,java.math.BigDecimal):profit+profitPercent").setVisible(!isShow);
        table.getColumnByName("bb2.Object:bb.gui.base.MarginAndMarginPercent(java.math.BigDecimal,java.math.BigDecimal):poPriceProfit+poPriceProfitPercent").setVisible(!isShow);
    }

    public void btnSelectAll_Action() {
        // Writes the current flag to each row and then flips it. The first click writes false and
        // leaves the button showing the SelectAll text.
        Iterator it = table.getDataBox().iterator();
        while (it.hasNext()) {
            ((Element) it.next()).putClientProperty("checkedItem", selectAll);
        }
        selectAll = !selectAll;
        if (selectAll) {
            btnSelectAll.setText(CompanySettingsUtil.getString("PosShortcutsPane.SelectAll"));
            btnSelectAll.setToolTipText(CompanySettingsUtil.getString("PosShortcutsPane.SelectAll"));
        } else {
            btnSelectAll.setText(CompanySettingsUtil.getString("PosShortcutsPane.NoSelectAll"));
            btnSelectAll.setToolTipText(CompanySettingsUtil.getString("PosShortcutsPane.NoSelectAll"));
        }
    }

    public void btnFreeAll_Action() {
        Iterator it = table.getDataBox().iterator();
        // Sets the duty-free property on each row element. After the first click the flag is false
        // and the label shows the NoFreeAll text.
        while (it.hasNext()) {
            ((Element) it.next()).putClientProperty("bb2.dutyFree", freeAll);
        }
        freeAll = !freeAll;
        if (freeAll) {
            btnFreeAll.setText(CompanySettingsUtil.getString("PosShortcutsPane.FreeAll"));
            btnFreeAll.setToolTipText(CompanySettingsUtil.getString("PosShortcutsPane.FreeAll"));
        } else {
            btnFreeAll.setText(CompanySettingsUtil.getString("PosShortcutsPane.NoFreeAll"));
            btnFreeAll.setToolTipText(CompanySettingsUtil.getString("PosShortcutsPane.NoFreeAll"));
        }
    }

    public JButton getClearButton() {
        return btnClear;
    }

    @Override
    public abstract GridLayout getLayout();

    public abstract boolean isReturn();

}
