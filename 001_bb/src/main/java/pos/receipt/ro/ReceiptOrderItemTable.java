/*
 * Defines the item grid for a receipt, meaning a running account order, and a clickable renderer
 * that opens one item in its own tab. The constructor builds one attribute per column in display
 * order and then registers them all. Each attribute pairs a property key, prefixed with "bb2.",
 * with a localized header and a renderer. The same table class is reused by the on-screen pane and
 * by the PDF and XLS print paths.
 */
package pos.receipt.ro;

import bb.common.RunningAccountOrderItemVO;
import bb.gui.AbstractMainUI;
import bb.gui.base.BB2NumberRenderer;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperElementWithDescriptionTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberwithTwoRenderer;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.renderer.CostRenderer;
import bb.gui.swing.renderer.CustomRenderer;

import java.awt.Component;
import java.util.ArrayList;

import pos.swing.PosPartRenderer;
import pos.swing.PosTaxFreeRenderer;

import calralia.ElementAttribute;

/**
 * 新建收据单之表格设置
 */
public class ReceiptOrderItemTable extends HyperElementWithDescriptionTable {

    /**
     * Registers twelve columns in list order. The PDF print path sets exactly twelve relative
     * widths for this table, so adding or removing a column here means changing that width array
     * too.
     */
    public ReceiptOrderItemTable() {
        super();
        setRowHeight(35);
        ArrayList<ElementAttribute> att = new ArrayList<ElementAttribute>();
        // Every property key below starts with this prefix, so a new column must use it as well.
        String prefix = "bb2.";
        // The number column uses the hyperlink renderer defined below, so clicking a cell opens
        // that item's detail tab.
        att.add(HyperElementTable.createClientProperty(prefix + "pk.runningAccountOrderItemNumber",
                CompanySettingsUtil.getString("RunningAccountItemOrderListUI.RaoiNumber"), false,
                new ReceiptOrderItemDetailRenderer()));
        // This key names a type and joins two fields, partNumber and partType, with "+", so one
        // column shows both values together.
        att.add(HyperElementTable.createClientProperty(
                prefix + "Object:bb.common.PartPK:partNumber+partType",
                CompanySettingsUtil.getString("RunningAccountItemOrderListUI.PartNumber"), false,
                new PosPartRenderer()));
        att.add(HyperElementTable.createClientProperty(prefix + "desc",
                CompanySettingsUtil.getString("RunningAccountItemOrderListUI.Description"), false, new LeftRenderer()));
        att.add(HyperElementTable.createClientProperty(prefix + "quantity",
                CompanySettingsUtil.getString("RunningAccountItemOrderListUI.Quantity"), false,
                new BB2NumberRenderer()));
        att.add(HyperElementTable.createClientProperty(prefix + "price",
                CompanySettingsUtil.getString("RunningAccountItemOrderListUI.Price"), false, new BB2NumberRenderer()));
        // Unit quantity and unit are combined into one right-aligned column, in the same
        // "Type:field+field" form as the part column.
        att.add(HyperElementTable.createClientProperty(prefix
                        + "Object:bb.gui.base.QtyAndUnit:unitQty+unit",
                CompanySettingsUtil.getString("RunningAccountItemOrderListUI.UnitQty"), false, new RightRenderer()));
        att.add(HyperElementTable.createClientProperty(prefix + "unitPrice",
                CompanySettingsUtil.getString("RunningAccountItemOrderListUI.UnitPrice"), false, new RightRenderer()));
        att.add(HyperElementTable.createClientProperty(prefix + "discount",
                CompanySettingsUtil.getString("RunningAccountItemOrderListUI.discount"), false,
                new BB2NumberRenderer()));
        att.add(HyperElementTable.createClientProperty(prefix + "netTotal",
                CompanySettingsUtil.getString("RunningAccountItemOrderListUI.netTotal"), false,
                new NumberwithTwoRenderer()));
        //利润
        att.add(HyperElementTable.createClientProperty(
                prefix + "Object:bb.gui.base.MarginAndMarginPercent(java.math.BigDecimal,java.math.BigDecimal):profit+profitPercent",
                CompanySettingsUtil.getString("RunningAccountItemOrderListUI.profit"), false,
                new CostRenderer()));
        // Margin based on standard cost, shown next to the average-cost margin above in the same
        // two-value form.
        att.add(HyperElementTable.createClientProperty(
                prefix + "Object:bb.gui.base.MarginAndMarginPercent(java.math.BigDecimal,java.math.BigDecimal):profitByStdCost+profitPercentByStdCost",
                CompanySettingsUtil.getString("RunningAccountItemOrderListUI.profitByStdCost"), false,
                new CostRenderer()));
        // Unlike the other columns, this one passes the renderer's class name rather than a
        // renderer instance.
        att.add(HyperElementTable.createClientProperty(prefix + "dutyFree",
                CompanySettingsUtil.getString("RunningAccountItemOrderListUI.dutyFree"), false,
                PosTaxFreeRenderer.class.getName()));

        // The attribute list must be complete before this call, because registration fixes the
        // columns.
        registerElementClassAttributes(att);
        this.initExtendColumn();
    }


    /**
     * Renders the item number as a centered link and reacts to clicks on it.
     */
    public static class ReceiptOrderItemDetailRenderer extends CenteredHyperRenderer implements CustomRenderer {

        /**
         * Each click creates a new detail UI and shows it as a main-window tab, so clicking twice
         * gives two tabs.
         */
        @Override
        public void actionPerformed(Component parent, Object value) {
            // The cell value must be a RunningAccountOrderItemVO. Any other type throws
            // ClassCastException here.
            RunningAccountOrderItemVO item = (RunningAccountOrderItemVO) value;
            ReceiptOrderItemUI ui = new ReceiptOrderItemUI();
            ui.setVO(item);
            AbstractMainUI.getInstance().showTab(ui);

        }
    }

}
