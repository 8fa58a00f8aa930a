/*
 * Shows nonproductive pickings in a hyperlink table, with columns read from NonproductivePickingVO
 * properties and actions from NonproductivePickingActionManager. Subclasses supply the server
 * query, count and header title, as the home-page search pane does. Clicking a picking number
 * loads that picking's shipping result and opens it in a NonproductivePickingShipUI tab, or shows
 * a no-data message when there is nothing to ship.
 */
package bb.gui.ware.shipping.nonproductivepickingshipper;

import bb.common.NonproductivePickingVO;
import bb.common.ShippingResult;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.StringUtil;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.GeneralUtil;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperLinkAction;
import bb.gui.swing.LanguageRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.CVAddressRenderer;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.nonproductivePicking.NonproductivePickingActionManager;

import java.util.ArrayList;

import calralia.ElementAttribute;
import calralia.table.TTable;

/**
 * UI to display all NonproductivePickings. Click a picking number to open the shipping UI of that NonproductivePicking.
 *
 */
public abstract class NonproductivePickingShipListUI extends AbstractListUI {

	/**
	 * Rows are handled as NonproductivePickingVO objects, which the click handler checks for when
	 * resolving the picking number.
	 */
	@Override
	protected Class getVOClass() {
        // get NonproductivePicking vo class
        return NonproductivePickingVO.class;
	}

	@Override
	protected AbstractActionManager createActionManager() {
        // NonproductivePicking action manager
		return new NonproductivePickingActionManager(this);
	}

	@Override
	protected TTable createTable() {
		// Registering the column attributes, then calling initExtendColumn, then setting the
		// hyperlink action must happen in that order on the same table.
		HyperElementTable table = new HyperElementTable();

		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// Each column key is this prefix joined to a VO property name; the hyperlink below must
		// use the same "bb2.pickingNumber" key to attach to the picking number column.
		String prefix = "bb2.";
        // NonproductivePicking columns
		attributes.add(HyperElementTable.createClientProperty(prefix + "pickingNumber", WareHouseUtil.getString("NonproductivePickingListUI.PickingNumber"), false, new CenteredHyperRenderer()));
		// StringUtil.removeLastColon removes the trailing colon from a form label so it can be
		// used as a column header.
		attributes.add(HyperElementTable.createClientProperty(prefix + "departmentId", StringUtil.removeLastColon(WareHouseUtil.getString("NonproductivePickingAddPane.AddressId")), false, new CVAddressRenderer()));
		attributes.add(HyperElementTable.createClientProperty(prefix + "orderType", WareHouseUtil.getString("NonproductivePickingListUI.OrderType"), false, new LanguageRenderer()));
		attributes.add(HyperElementTable.createClientProperty(prefix + "accountNumber", WareHouseUtil.getString("NonproductivePickingListUI.AccountNumber"), false));
		attributes.add(HyperElementTable.createClientProperty(prefix + "companyUnitId", WareHouseUtil.getString("NonproductivePickingListUI.companyUnitId"), false));
		// Comments is the only column built with the boolean overload, which passes an extra true
		// in place of a renderer.
		attributes.add(HyperElementTable.createClientProperty(prefix + "comments", GeneralUtil.getString("General.Comments"), false, true));
		attributes.add(HyperElementTable.createClientProperty(prefix + "status", GeneralUtil.getString("General.Status"), false, new StatusRenderer()));

		table.registerElementClassAttributes(attributes);
        table.initExtendColumn();
        table.setHyperAction(prefix + "pickingNumber", new HyperLinkAction() {
            @Override
            public void hyperLinkClicked(int row, int column, Object value) {
                // The cell value's text is used by default; when the cell holds the whole VO, its
                // picking number is used instead.
                String npNumber = value.toString();
                if (value instanceof NonproductivePickingVO){
                    NonproductivePickingVO result = (NonproductivePickingVO) value;
                    npNumber = result.getPickingNumber();
                }

                try {
                    ShippingResult res = WarehouseServerActionManager.getInstance().getNonproductivePickingShippingResult(npNumber);
                    // The ship UI opens only when a result comes back with at least one shipping
                    // item; a picking with no items, or no result at all, shows the no-data
                    // message.
                    if (res != null && !res.getShippingItems().isEmpty()) {
                        // get NPShipUI
                        NonproductivePickingShipUI ui = new NonproductivePickingShipUI();
                        // The result is set on the UI before showTab, so the tab already holds the
                        // picking's data when it opens.
                        ui.setVO(res);
                        AbstractMainUI.getInstance().showTab(ui);
                    } else {
                        // no data,not get NPShipUI
                        CommonUI.showNoData(NonproductivePickingShipListUI.this);
                    }
                } catch (ServerActionException e) {
                    // A server failure is shown against this list and no tab is opened.
                    ClientUtil.showException(NonproductivePickingShipListUI.this, e);
                }
            }
        });
		return table;
	}

}
