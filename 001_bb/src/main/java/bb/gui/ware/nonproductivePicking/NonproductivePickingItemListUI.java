/*
 * Provides the shared result list for nonproductive picking item searches. It fixes the row class
 * to NonproductivePickingItemResult and builds the column table. It leaves the count, the paged
 * query and the titles to subclasses such as the anonymous one created by the item search pane.
 * createTable builds a new HyperElementTable each time it is called, with keys that are "bb2."
 * plus a result property.
 */
package bb.gui.ware.nonproductivePicking;

import bb.common.NonproductivePickingItemResult;
import bb.gui.StringUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.ControlledDecimalRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LanguageRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.CVAddressRenderer;
import bb.gui.swing.renderer.NonproductivePickingRenderer;
import bb.gui.ware.WareHouseUtil;

import java.util.ArrayList;

import calralia.ElementAttribute;
import calralia.table.TTable;

public abstract class NonproductivePickingItemListUI extends AbstractListUI {
	@Override
	protected Class getVOClass() {
		return NonproductivePickingItemResult.class;
	}

	@Override
	protected TTable createTable() {
		// Unlike the tables in this package that register columns for BB2Node.class, this one
		// calls registerElementClassAttributes with the list alone.
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		String prefix = "bb2.";
		attributes.add(HyperElementTable.createClientProperty(prefix + "pickingNumber", WareHouseUtil.getString("NonproductivePickingListUI.PickingNumber"),
				false, new NonproductivePickingRenderer()));
		attributes.add(HyperElementTable.createClientProperty(prefix + "pickingItemNumber", GeneralUtil.getString("General.Item"), false));
		// The part column combines partNumber, partType and partFrom into one value for
		// BB2PartRenderer.
		attributes.add(HyperElementTable.createClientProperty(prefix + "Object:" + "bb.common.BB2Part" + ":partNumber+partType+partFrom", WareHouseUtil
				.getString("TransferOrderItemsTable.PartNumber"), false, new BB2PartRenderer()));
		// Description is the only column here created with a fourth argument, true.
		attributes.add(HyperElementTable.createClientProperty(prefix + "description", GeneralUtil.getString("PartDescription"), false, true));
		attributes.add(HyperElementTable.createClientProperty(prefix + "quantity", WareHouseUtil.getString("NonproductivePickingItemListUI.NonproPickingQty"),
				false, new ControlledDecimalRenderer()));
		attributes.add(HyperElementTable.createClientProperty(prefix + "issuedQuantity", WareHouseUtil.getString("NonproductivePickingItemListUI.IssuedQty"),
				false, new ControlledDecimalRenderer()));

		// The header reuses the search form's address label with its trailing colon removed by
		// StringUtil.removeLastColon, so form and column read the same.
		attributes.add(HyperElementTable.createClientProperty(prefix + "id", StringUtil.removeLastColon(WareHouseUtil
				.getString("NonproductivePickingAddPane.AddressId")), false, new CVAddressRenderer()));
		// Order type goes through LanguageRenderer and status through StatusRenderer rather than
		// raw values.
		attributes.add(HyperElementTable.createClientProperty(prefix + "orderType", WareHouseUtil.getString("NonproductivePickingListUI.OrderType"), false,
				new LanguageRenderer()));
		attributes.add(HyperElementTable.createClientProperty(prefix + "project", WareHouseUtil.getString("NonproductivePickingListUI.Project"), false));
		attributes.add(HyperElementTable.createClientProperty(prefix + "status", GeneralUtil.getString("General.Status"), false, new StatusRenderer()));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		return table;
	}
}
