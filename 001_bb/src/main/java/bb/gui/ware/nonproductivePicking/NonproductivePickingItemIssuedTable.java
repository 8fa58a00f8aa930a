/*
 * Defines the table of issue transactions recorded against nonproductive pickings. The constructor
 * registers a column list for BB2Node rows, sets up the extend column and turns editing on.
 * getAttributes is protected and returns a fresh list on each call. Each column key is "bb2." plus
 * a property name; the "Object:" keys instead list a class and its properties joined by "+", which
 * feed one renderer. NonproductivePickingItemsPane owns an instance and fills it with the issued
 * lines of one picking.
 */
package bb.gui.ware.nonproductivePicking;

import bb.gui.base.BB2Node;
import bb.gui.swing.CostControlledDecimalRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.editor.MapEditor;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.DepartmentRenderer;
import bb.gui.swing.renderer.GeneralLedgerRenderer;
import bb.gui.swing.renderer.MapRenderer;
import bb.gui.swing.renderer.NonproductivePickingRenderer;
import bb.gui.ware.WareHouseUtil;
import bb.gui.wo.WorkOrderUtil;

import java.util.ArrayList;
import java.util.List;

import calralia.ElementAttribute;

public class NonproductivePickingItemIssuedTable extends HyperElementTable {
	public NonproductivePickingItemIssuedTable() {
		// Columns are registered first and the extend column is set up afterwards, the same order
		// the other tables in this package use.
		registerElementClassAttributes(BB2Node.class, getAttributes());
		initExtendColumn();
		// Only the locations and trackings columns are given an editor class (MapEditor), so those
		// are the cells this flag opens for editing.
		setEditable(true);
	}

	protected List<ElementAttribute> getAttributes() {
		List<ElementAttribute> attrs = new ArrayList<ElementAttribute>();
		String prefix = "bb2.";
		attrs.add(createClientProperty(prefix + "orderNumber", WareHouseUtil.getString("PartIssuedListUI.OrderNumber")));
		attrs.add(createClientProperty(prefix + "itemNumber", WareHouseUtil.getString("PartIssuedListUI.Item")));
		// The key lists NonproductivePickingItemPK with pickingNumber and pickingItemNumber, so
		// the NonproductivePickingRenderer cell shows both picking number and item number.
		attrs.add(createClientProperty(prefix + "Object:"
				+ "bb.common.NonproductivePickingItemPK:pickingNumber+pickingItemNumber",
				WareHouseUtil.getString("NonproductivePickingItemIssuedTable.NonproductivePicking"), false,
				new NonproductivePickingRenderer()));

		attrs.add(createClientProperty(prefix + "departmentId", WareHouseUtil.getString("NonproductivePickingItemIssuedTable.DepartmentId"), false,
				new DepartmentRenderer()));
		// Part identity is keyed by partNumber, partType and partFrom together and shown through
		// BB2PartRenderer, matching the three part filters of the item search form.
		attrs.add(createClientProperty(prefix + "Object:" + "bb.common.BB2Part" + ":partNumber+partType+partFrom",
				WareHouseUtil.getString("PartIssuedListUI.Part"), false, new BB2PartRenderer()));
		attrs.add(createClientProperty(prefix + "partDesc", WareHouseUtil.getString("PartIssuedListUI.Description")));
		attrs.add(createClientProperty(prefix + "dateIssue", WareHouseUtil.getString("PartIssuedListUI.DateIssued"), false,
				new DateRenderer()));
		attrs.add(createClientProperty(prefix + "issuedQty", WareHouseUtil.getString("PartIssuedListUI.QtyIssued")));
		attrs.add(createClientProperty(prefix + "unit", WareHouseUtil.getString("PartIssuedListUI.Unit")));
		attrs.add(createClientProperty(prefix + "picker", WareHouseUtil.getString("PartIssuedListUI.Picker")));
		attrs.add(createClientProperty(prefix + "project", WareHouseUtil.getString("PartIssuedVO.Project")));

		// Average cost, average total, standard cost and standard total all use
		// CostControlledDecimalRenderer, so all four cost columns are displayed the same way.
		attrs.add(createClientProperty(prefix + "avgCost", WorkOrderUtil.getString("WOPartDetail.IssuedCostPerUnit"), false,
				new CostControlledDecimalRenderer()));
		attrs.add(createClientProperty(prefix + "avgTotalAmount", WorkOrderUtil.getString("WOPartDetail.IssuedTotalCost"), false,
				new CostControlledDecimalRenderer()));
		// Locations and trackings name MapRenderer and MapEditor by class name rather than passing
		// a renderer instance as the other columns do.
		attrs.add(createClientProperty(prefix + "locations", WareHouseUtil.getString("PartIssuedListUI.Location"), true, null,
				MapRenderer.class.getName(), MapEditor.class.getName()));

		attrs.add(createClientProperty(prefix + "trackings", WareHouseUtil.getString("OnLoanShipUI.Tracking"), true, null, MapRenderer.class
				.getName(), MapEditor.class.getName()));

		attrs.add(createClientProperty(prefix + "stdCost", WareHouseUtil.getString("PartIssuedVO.StdCost"), false,
				new CostControlledDecimalRenderer()));
		attrs.add(createClientProperty(prefix + "stdTotalAmount", WareHouseUtil.getString("PartIssuedVO.StdCostSubTotal"), false,
				new CostControlledDecimalRenderer()));

		attrs.add(createClientProperty(prefix + "operator", WareHouseUtil.getString("PartIssuedListUI.Operator")));
		// The transaction number is drawn by GeneralLedgerRenderer instead of as plain text.
		attrs.add(createClientProperty(prefix + "transactionNumber", WareHouseUtil.getString("PartIssuedListUI.TransactionNumber"),
				false, new GeneralLedgerRenderer()));
		return attrs;
	}
}
