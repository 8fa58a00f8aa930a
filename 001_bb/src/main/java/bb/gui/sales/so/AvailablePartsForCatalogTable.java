/*
 * Shows candidate parts as BB2Node rows, with an editable check-box column stored in each node's
 * "select" client property. getCheckedData rebuilds one shared vector from the nodes whose box is
 * on and whose user object is a PartBasicInfo. Calling clear on that vector also turns every box
 * off and repaints.
 */
package bb.gui.sales.so;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import bb.common.PartBasicInfo;
import bb.gui.StringUtil;
import bb.gui.base.BB2Node;
import bb.gui.sales.SalesUtil;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.renderer.BB2PartRenderer;
import calralia.ElementAttribute;

/**
 * Parts that may join a customer's catalog (PartBasicInfo rows), each with a check box; clearing
 * the checked data also clears the boxes.
 */
public class AvailablePartsForCatalogTable extends HyperElementTable {
	private static final long serialVersionUID = 1L;

	/**
	 * One vector is reused by every getCheckedData call, so a result held from an earlier call
	 * changes when the method runs again.
	 */
	private final Vector checked = new Vector() {
		private static final long serialVersionUID = 1L;

		// Vector.removeAllElements does not go through clear, so getCheckedData empties the vector
		// without touching the boxes. Only clear resets them.
		public void clear() {
			super.clear();
			for (Object o : getDataBox().getAllElements())
				((BB2Node) o).putClientProperty("select", Boolean.FALSE);
			repaint();
		}
	};

	public AvailablePartsForCatalogTable() {
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// Boolean column with an empty header; this is the check box.
		attributes.add(createClientProperty("select", "", true, Boolean.class));
		attributes.add(createClientProperty("bb2.partPk", StringUtil.removeLastColon(SalesUtil
				.getString("PartCatalogAddPane.Part")), false, new BB2PartRenderer()));
		attributes.add(createClientProperty("bb2.partPk.partType", StringUtil.removeLastColon(SalesUtil
				.getString("PartCatalogAddPane.PartType")), false));
		attributes.add(createClientProperty("bb2.revision", StringUtil.removeLastColon(SalesUtil
				.getString("PartCatalogAddPane.Revision")), false));
		attributes.add(createClientProperty("bb2.description", GeneralUtil.getString("PartDescription"), false, true));
		attributes.add(createClientProperty("bb2.partUnit", StringUtil.removeLastColon(SalesUtil
				.getString("PartCatalogAddPane.Unit")), false));
		registerElementClassAttributes(BB2Node.class, attributes);
		initExtendColumn();
		setEditable(true);
	}

	/** The parts checked (PartBasicInfo). */
	public Vector getCheckedData() {
		// Stops an open cell edit first, so a box the user just toggled is stored in its node
		// before it is read.
		if (getCellEditor() != null)
			getCellEditor().stopCellEditing();
		checked.removeAllElements();
		for (Object o : getDataBox().getAllElements()) {
			BB2Node node = (BB2Node) o;
			if (Boolean.TRUE.equals(node.getClientProperty("select")) && node.getUserObject() instanceof PartBasicInfo)
				checked.add(node.getUserObject());
		}
		return checked;
	}
}
