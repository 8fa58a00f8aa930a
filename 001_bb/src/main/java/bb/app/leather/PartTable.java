/*
 * Sets up a part list table with six columns, titled from AppUtil.getString keys and bound to
 * BB2Node rows under bb2.-prefixed keys. The part-number column uses PartRenderer, so it can open
 * the part's own tab.
 */
package bb.app.leather;

import bb.gui.base.BB2Node;
import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;

public class PartTable extends HyperElementTable {
	public PartTable() {
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(createElementAttribute("partNumber", AppUtil.getString("PartTable.ID"), new PartRenderer(), false));
		attributes.add(createElementAttribute("name", AppUtil.getString("PartTable.ProductName"), new LeftRenderer(), true));
		attributes.add(createElementAttribute("unit", AppUtil.getString("PartTable.Unit"), new CenteredRenderer(), false));
		attributes.add(createElementAttribute("consumable", AppUtil.getString("PartTable.Consumable"), new BooleanRenderer(), false));
		attributes.add(createElementAttribute("minQty", AppUtil.getString("PartTable.MinQty"), new MinQtyRenderer(), false));
		attributes.add(createElementAttribute("quantity", AppUtil.getString("PartTable.TotalOnhand"), new IntegerRenderer(), false));
		// Only the name column is marked to take extra width. The attributes are registered for
		// BB2Node before initExtendColumn is called.
		registerElementClassAttributes(BB2Node.class, attributes);
		
		initExtendColumn();
	}
	
	/**
	 * Prefixes the key with bb2., e.g. minQty becomes bb2.minQty.
	 */
	private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean extraWidthAssignable) {
		ElementAttribute att2 = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
		att2.setExtraWidthAssignable(extraWidthAssignable);
		return att2;
	}
}
