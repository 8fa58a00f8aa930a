/*
 * Shows the part lines of a work order item in an editable table, where the user ticks parts and
 * may change their quantities. Every row starts unticked with the item's own quantity. OK only
 * forwards the button's event to the caller's listener. The caller then reads the choice through
 * getCheckedItems, getSelectedItem, getSelectedBB2PartItem or getSelectedBB2Replacement. All four
 * go through getSelectedBB2PartItem, which first commits any cell still being edited.
 */
package bb.gui.pur.ws;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import bb.common.BB2Part;
import bb.common.PartPK;
import bb.common.WorkOrderItemPartDetailItemResult;
import bb.common.WorkOrderItemPartDetailResult;
import bb.gui.ClientUtil;
import bb.gui.base.BB2Node;
import bb.gui.base.GeneralUtil;
import bb.gui.eng.bom.BomTreeSelectUI;
import bb.gui.pur.PurchasingUtil;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.ware.WareHouseUtil;
import calralia.ElementAttribute;

/**
 * The part detail of a work order item: the user checks parts and may change their quantities;
 * OK hands the button's event to the caller's listener.
 */
public class SelectPartFromWoiDetailUI extends BomTreeSelectUI {
	private static final long serialVersionUID = 1L;

	private final HyperElementTable table = new HyperElementTable();

	public SelectPartFromWoiDetailUI(WorkOrderItemPartDetailResult result, ActionListener okListener) {
		// The title ends with the work order and item numbers joined by a dot, for example "…
		// 1234.2".
		setTitle(PurchasingUtil.getString("AddByWoiPartDetailPane.Title") + " " + result.getPk().getWorkOrderNumber()
				+ "." + result.getPk().getWorkOrderItemNumber());
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// "select" and "quantity" are the only columns created with true as the third argument;
		// "select" is typed Boolean and so shows as a check box.
		attributes.add(HyperElementTable.createClientProperty("select", "", true, Boolean.class));
		attributes.add(HyperElementTable.createClientProperty("part", PurchasingUtil.getString("SingleMrpUITables.Part"),
				false, new BB2PartRenderer()));
		attributes.add(HyperElementTable.createClientProperty("description", GeneralUtil.getString("PartDescription"),
				false, true));
		attributes.add(HyperElementTable.createClientProperty("quantity",
				WareHouseUtil.getString("UpdateNonproductivePickingItemUI.Quantity"), true, new NumberRenderer()));
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();
		table.setEditable(true);
		// Each node keeps the item as its user object. The table shows the client properties set
		// here, and the getters read them back from the nodes.
		for (WorkOrderItemPartDetailItemResult item : result.getItems()) {
			BB2Node node = new BB2Node();
			node.setUserObject(item);
			node.putClientProperty("select", Boolean.FALSE);
			node.putClientProperty("part", new BB2Part(item.getPartPk(), item.getPartFrom()));
			node.putClientProperty("description", item.getDescription());
			node.putClientProperty("quantity", item.getQuantity());
			table.getDataBox().addElement(node);
		}
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		// The caller's listener receives the raw button event; this class reads nothing itself, so
		// the listener must call one of the getters.
		ok.addActionListener(okListener);
		buttons.add(ok);
		add(buttons, BorderLayout.SOUTH);
	}

	/** The checked parts and their quantities, as the table shows them. */
	public LinkedHashMap<PartPK, BigDecimal> getCheckedItems() {
		LinkedHashMap<PartPK, BigDecimal> items = new LinkedHashMap<PartPK, BigDecimal>();
		// The result is keyed by PartPK, so checked rows whose PartPKs are equal collapse into one
		// entry holding the later quantity.
		for (BB2Part part : getSelectedBB2PartItem().keySet())
			items.put(part.getPartPk(), getSelectedBB2PartItem().get(part));
		return items;
	}

	public LinkedHashMap getSelectedItem() {
		return getCheckedItems();
	}

	public LinkedHashMap<BB2Part, BigDecimal> getSelectedBB2PartItem() {
		// Stopping the editor commits a quantity the user is still typing, so it counts when OK is
		// pressed mid-edit.
		if (table.getCellEditor() != null)
			table.getCellEditor().stopCellEditing();
		LinkedHashMap<BB2Part, BigDecimal> items = new LinkedHashMap<BB2Part, BigDecimal>();
		for (Object o : table.getDataBox().getAllElements()) {
			BB2Node node = (BB2Node) o;
			// Boolean.TRUE.equals treats a missing or false "select" as unticked.
			if (Boolean.TRUE.equals(node.getClientProperty("select"))) {
				Object qty = node.getClientProperty("quantity");
				// The quantity is read through its text, so both the item's original value and an
				// edited value are converted the same way by ClientUtil.getStringNumber.
				items.put((BB2Part) node.getClientProperty("part"),
						new BigDecimal(ClientUtil.getStringNumber(qty == null ? null : qty.toString())));
			}
		}
		return items;
	}

	/**
	 * Maps each ticked part to an empty string, keeping the order of the table rows.
	 */
	public LinkedHashMap<BB2Part, String> getSelectedBB2Replacement() {
		LinkedHashMap<BB2Part, String> items = new LinkedHashMap<BB2Part, String>();
		for (BB2Part part : getSelectedBB2PartItem().keySet())
			items.put(part, "");
		return items;
	}

}
