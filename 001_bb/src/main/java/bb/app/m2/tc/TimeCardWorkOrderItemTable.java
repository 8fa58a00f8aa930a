/*
 * Builds a HyperElementTable with seven columns for work order items, registered for BB2Node
 * elements. Each column reads a "bb2."-prefixed client property, takes its title from
 * M2Util.getString and uses its own renderer. Columns appear in the order they are added to the
 * list.
 */
package bb.app.m2.tc;

import bb.app.m2.M2Util;
import bb.gui.base.BB2Node;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.wo.workorder.MasterWorkOrderTTreeTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;

public class TimeCardWorkOrderItemTable extends HyperElementTable {
	public TimeCardWorkOrderItemTable() {
		super();
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		ElementAttribute att1 = createElementAttribute("pk.workOrderNumber", M2Util.getString("TimeCardWorkOrderItemTable.WO"), new MasterWorkOrderTTreeTable.WorkOrderRenderer(), false);
		attributes.add(att1);
		ElementAttribute att2 = createElementAttribute("pk.workOrderItemNumber", M2Util.getString("TimeCardWorkOrderItemTable.WOItem"), new LeftRenderer(), false);
		attributes.add(att2);
		ElementAttribute att3 = createElementAttribute("partNumber", M2Util.getString("TimeCardWorkOrderItemTable.PartNumber"), new LeftRenderer(), false);
		attributes.add(att3);
		ElementAttribute att4 = createElementAttribute("partType", M2Util.getString("TimeCardWorkOrderItemTable.PartType"), new LeftRenderer(), false);
		attributes.add(att4);
		// The part description is the only column created with extra width assignable.
		ElementAttribute att5 = createElementAttribute("Description", M2Util.getString("TimeCardWorkOrderItemTable.PartDescription"), new LeftRenderer(), true);
		attributes.add(att5);
		// Quantities use NumberRenderer; the work order column uses MasterWorkOrderTTreeTable's
		// renderer and the rest use LeftRenderer.
		ElementAttribute att6 = createElementAttribute("quantity", M2Util.getString("TimeCardWorkOrderItemTable.Qty"), new NumberRenderer(), false);
		attributes.add(att6);
		ElementAttribute att7 = createElementAttribute("status", M2Util.getString("TimeCardWorkOrderItemTable.Status"), new LeftRenderer(), false);
		attributes.add(att7);
		// The attribute list is bound to BB2Node, so these columns apply to elements of that
		// class.
		registerElementClassAttributes(BB2Node.class, attributes);
		initExtendColumn();
	}

	/**
	 * The expend flag becomes the extra-width-assignable setting of the attribute.
	 */
	private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend) {
		// The key gets the "bb2." prefix, so "partNumber" becomes "bb2.partNumber". The boolean
		// false is the same for every column.
		ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}
	
}
