/*
 * Shows the items of a single nonproductive picking, with a description area for each row. Columns
 * for BB2Node rows are registered in the constructor. getDescriptionForRow returns a map keyed by
 * the inherited description, comments and notes keys, built from the row's
 * NonproductivePickingItemVO. NonproductivePickingItemsPane fills the table with a picking's item
 * list.
 */
package bb.gui.ware.nonproductivePicking;

import bb.common.NonproductivePickingItemVO;
import bb.gui.ClientUtil;
import bb.gui.base.BB2Node;
import bb.gui.base.GeneralUtil;
import bb.gui.pur.PurchasingUtil;
import bb.gui.sales.SalesUtil;
import bb.gui.swing.CostControlledDecimalRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperElementWithDescriptionTable;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.ware.WareHouseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calralia.ElementAttribute;

public class NonproductivePickingItemTable extends HyperElementWithDescriptionTable {
	public NonproductivePickingItemTable() {
		registerElementClassAttributes(BB2Node.class, getAttributes());
		initExtendColumn();
	}

	private List<ElementAttribute> getAttributes() {
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		String prefix = "bb2.";
		// The item number is read through the nested path pk.pickingItemNumber, not a top-level
		// property.
		attributes.add(HyperElementTable.createClientProperty(prefix + "pk.pickingItemNumber", GeneralUtil.getString("General.Item"), false));
		attributes.add(HyperElementTable.createClientProperty(prefix + "Object:" + "bb.common.BB2Part" + ":partNumber+partType+partFrom", WareHouseUtil
				.getString("TransferOrderItemsTable.PartNumber"), false, new BB2PartRenderer()));
		// Unit, quantity and issued quantity use RightRenderer. Only the two cost columns use
		// CostControlledDecimalRenderer.
		attributes.add(HyperElementTable.createClientProperty(prefix + "unit", WareHouseUtil.getString("NonproductivePickingItemTable.unit"), false,
				new RightRenderer()));
		attributes.add(HyperElementTable.createClientProperty(prefix + "quantity", WareHouseUtil.getString("NonproductivePickingItemTable.quantity"), false,
				new RightRenderer()));
		attributes.add(HyperElementTable.createClientProperty(prefix + "issuedQuantity", WareHouseUtil.getString("NonproductivePickingItemTable.ShippedQty"),
				false, new RightRenderer()));

		attributes.add(HyperElementTable.createClientProperty(prefix + "cost", GeneralUtil.getString("General.AvgCost"), false,
				new CostControlledDecimalRenderer()));
		attributes.add(HyperElementTable.createClientProperty(prefix + "stdCost", GeneralUtil.getString("General.StdCost"), false,
				new CostControlledDecimalRenderer()));

		// The key spells out "bb2." directly instead of using prefix. It builds a
		// DeliveryAndOriginalDate from deliveryDate, delayDays and original, with the
		// constructor's parameter types listed in the key.
		ElementAttribute attribute = HyperElementTable.createClientProperty("bb2.Object:bb.gui.base.DeliveryAndOriginalDate(java.util.Date,java.lang.Integer,java.util.Date):deliveryDate+delayDays+original", SalesUtil.getString("SalesOrderItemsTable.Delivery"), false);
		// This is the only column in the table marked row-pack participable.
		attribute.setRowPackParticipable(true);
		attributes.add(attribute);
		attributes.add(HyperElementTable.createClientProperty("bb2.arriveDate", PurchasingUtil.getString("PurchaseOrderItemsTable.ArrivalDate"), false,
				new DateRenderer()));
		attributes.add(HyperElementTable.createClientProperty(prefix + "status", GeneralUtil.getString("General.Status"), false, new StatusRenderer()));
		return attributes;
	}

	@Override
	public Map<String, String> getDescriptionForRow(BB2Node node) {
		// The cast assumes each row's user object is a NonproductivePickingItemVO; any other type
		// throws ClassCastException.
		NonproductivePickingItemVO itemVo = (NonproductivePickingItemVO) node.getUserObject();
		Map<String, String> result = new HashMap<String, String>();
		// Description is put unconditionally, even when null. Comments and notes are added only
		// when ClientUtil.isNullObject reports them as present. For example, null comments with
		// notes "x" yield a map with only the description and notes keys.
		result.put(description, itemVo.getDescription());
		if (!ClientUtil.isNullObject(itemVo.getComments())) {
			result.put(comments, itemVo.getComments());
		}
		if (!ClientUtil.isNullObject(itemVo.getNotes())) {
			result.put(notes, itemVo.getNotes());
		}
		return result;
	}
}
