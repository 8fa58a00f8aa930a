/*
 * A table of processes with columns for ID, name and the consumable-hole flag, registered for
 * BB2Node rows. Each column reads a client property named "bb2." plus its key, and its title comes
 * from a resource string. Only the name column takes extra width when the table is wider than its
 * columns need.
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

public class ProcessTable extends HyperElementTable {
	public ProcessTable(){
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(createElementAttribute("id", AppUtil.getString("ProcessTable.ID"), new CenteredRenderer(), false));
		attributes.add(createElementAttribute("name", AppUtil.getString("ProcessTable.Name"), new LeftRenderer(), true));
		attributes.add(createElementAttribute("consumableHole", AppUtil.getString("ProcessTable.ConsumableHole"), new BooleanRenderer(), false));
		
		registerElementClassAttributes(BB2Node.class, attributes);
		initExtendColumn();
	}
	
	/**
	 * Prefixes the key with "bb2.", so for example "name" reads the property "bb2.name"; expend
	 * decides whether the column may take spare width.
	 */
	private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend){
		ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		
		return att;
	}
}
