/*
 * Defines an abstract inventory list screen whose table shows one row per InventoryListResult,
 * with fourteen columns built from "bb2." property keys. Each column label comes from a resource
 * helper, and several columns are paired with their own renderer. The constructors remove the
 * quick-search pane and can add a "Totalby" link. Clicking that link runs a detail thread that
 * fetches the inventory total from the warehouse server manager and, if the result is non-null,
 * opens it in an InventoryTotalUI tab. createTable builds the table from the static column list,
 * so every instance shares the same layout.
 */
package bb.app.lite2.ware.warehouse;

import bb.common.InventoryListResult;
import bb.common.InventoryTotalResult;
import bb.gui.AbstractMainUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.GeneralUtil;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.CostControlledDecimalRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.PriceControlledDecimalRenderer;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.OnDemandRenderer;
import bb.gui.swing.renderer.OnHandRenderer;
import bb.gui.swing.renderer.OnOrderRenderer;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.warehouse.InventoryTotalUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import calralia.ElementAttribute;
import calralia.table.TTable;

public abstract class InventoryListListUI extends AbstractListUI {

    public InventoryListListUI() {
        // Defaults to showing the totals link, so subclasses that use the no-arg form get it.
        this(true);
    }

    public InventoryListListUI(boolean showLinkButton) {
        // Runs in both constructors, so no instance keeps the quick search pane, whatever the flag
        // says.
        getOperationPane().deleteQuickSearchPane();

        if (showLinkButton) {
            // Each click creates a fresh thread, so repeated clicks each issue their own server
            // request.
            addLinkButton(WareHouseUtil.getString("InventoryListListUI.Totalby"), new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    AbstractDetailThread thread = new AbstractDetailThread(InventoryListListUI.this) {
                        @Override
                        public void actionPerformed(Object vo) throws Exception {
                            // A null object means no total result was delivered; returning here
                            // leaves the current tabs untouched instead of opening an empty
                            // InventoryTotalUI.
                            if (vo == null) {
                                return;
                            }
                            InventoryTotalUI ui = new InventoryTotalUI();
                            // The cast assumes the object is the InventoryTotalResult returned by
                            // queryFromServer below; any other type would throw ClassCastException
                            // here.
                            ui.setVO((InventoryTotalResult) vo);
                            AbstractMainUI.getInstance().showTab(ui);
                        }

                        @Override
                        public Object queryFromServer() throws ServerActionException {
                            // A server failure leaves this call as a ServerActionException, since
                            // nothing here catches it.
                            return WarehouseServerActionManager.getInstance().getInventoryTotalResult();
                        }
                    };
                    thread.execute();
                }
            });
        }
    }

    @Override
    protected Class getVOClass() {
        // Tells the base list which result type the rows hold; it must match the properties named
        // in getTableAttributes.
        return InventoryListResult.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public TTable createTable() {
        HyperElementTable table = new HyperElementTable();
        // Columns are registered before initExtendColumn is called, so any new column must be
        // added in getTableAttributes to be in place before that call.
        table.registerElementClassAttributes(getTableAttributes());
        table.initExtendColumn();
        return table;
    }

    private static ArrayList<ElementAttribute> getTableAttributes() {
        // A new list is built on every call, so changing it cannot affect another table. Columns
        // appear in the order they are added.
        ArrayList<ElementAttribute> list = new ArrayList<ElementAttribute>();

        list.add(HyperElementTable.createClientProperty(
                "bb2.part",
                WareHouseUtil.getString("InventoryListResu.Part"),
                false,
                new BB2PartRenderer()));

        // Uses the overload with a trailing true instead of a renderer. It is also the only column
        // marked, below, to take extra width.
        ElementAttribute colDesc = HyperElementTable.createClientProperty(
                "bb2.description",
                WareHouseUtil.getString("InventoryListResu.Description"),
                false,
                true);
        colDesc.setExtraWidthAssignable(true);
        list.add(colDesc);

        list.add(HyperElementTable.createClientProperty(
                "bb2.buyercode",
                WareHouseUtil.getString("InventoryListResu.BuyerCode"),
                false));

        list.add(HyperElementTable.createClientProperty(
                "bb2.commodityCode",
                WareHouseUtil.getString("InventoryListResu.CommodityCode"),
                false));

        list.add(HyperElementTable.createClientProperty(
                "bb2.onhand",
                WareHouseUtil.getString("InventoryListResu.OnHand"),
                false,
                new OnHandRenderer()));

        // The on-order and on-demand labels come from GeneralUtil rather than WareHouseUtil, so
        // their keys live in the general resources, not the warehouse ones.
        list.add(HyperElementTable.createClientProperty(
                "bb2.onOrder",
                GeneralUtil.getString("OnOrder"),
                false,
                new OnOrderRenderer()));

        list.add(HyperElementTable.createClientProperty(
                "bb2.onDemand",
                GeneralUtil.getString("OnDemand"),
                false,
                new OnDemandRenderer()));

        // Min and max quantities both use RightRenderer rather than the dedicated on-hand,
        // on-order and on-demand renderers above.
        list.add(HyperElementTable.createClientProperty(
                "bb2.minQty",
                WareHouseUtil.getString("InventoryListResu.MinQty"),
                false,
                new RightRenderer()));

        list.add(HyperElementTable.createClientProperty(
                "bb2.maxQty",
                WareHouseUtil.getString("InventoryListResu.MaxQty"),
                false,
                new RightRenderer()));

        list.add(HyperElementTable.createClientProperty(
                "bb2.location",
                WareHouseUtil.getString("InventoryListResu.Location"),
                false));

        // Cost and list price each get their own renderer class, so changing how one is shown
        // leaves the other unchanged.
        list.add(HyperElementTable.createClientProperty(
                "bb2.cost",
                WareHouseUtil.getString("InventoryListResu.Cost"),
                false,
                new CostControlledDecimalRenderer()));

        list.add(HyperElementTable.createClientProperty(
                "bb2.listPrice",
                WareHouseUtil.getString("InventoryListResu.ListPrice"),
                false,
                new PriceControlledDecimalRenderer()));

        // Both date columns use DateRenderer, each with its own instance.
        list.add(HyperElementTable.createClientProperty(
                "bb2.lastInDate",
                WareHouseUtil.getString("InventoryListResu.lastInDate"),
                false,
                new DateRenderer()));

        list.add(HyperElementTable.createClientProperty(
                "bb2.lastOutDate",
                WareHouseUtil.getString("InventoryListResu.lastOutDate"),
                false,
                new DateRenderer()));

        return list;
    }
}
