/*
 * Edits the yearly count of each part in place and saves the changed values to pt.cycle_count;
 * subclasses supply the rows. createTable builds five columns in an editable table. save compares
 * each node's cycleCount client property, the shown and edited value, with the value in the row
 * map loaded for that node. It checks every change before writing any, then runs one update per
 * changed part and refreshes the list. Errors from save are shown in a dialog by the Save link's
 * listener.
 */
package bb.app.cyclecount;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractMapNodeListUI;
import bb.gui.base.BB2Node;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.ware.WareHouseUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import calralia.ElementAttribute;

/**
 * Paged list of parts (rows of ps and pt that the subclass queries) whose counts a year
 * (cycleCount) can be edited in the table; Save writes the changed ones to pt.cycle_count.
 */
public abstract class UpdatePartCycleCountListUI extends AbstractMapNodeListUI {

	private static final long serialVersionUID = 1L;

	public UpdatePartCycleCountListUI() {
		getOperationPane().deleteQuickSearchPane();
		addLinkButton(WareHouseUtil.getString("UpdatePartCycleCountListUI.Save"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					save();
				} catch (Exception ex) {
					ClientUtil.showException(UpdatePartCycleCountListUI.this, ex);
				}
			}
		});
	}

	@Override
	protected HyperElementTable createTable() {
		MapNodeHyperElementTable table = new MapNodeHyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(HyperElementTable.createClientProperty("partNumber", EngineeringUtil.getString("PartHomePageBaseSearchPane.PartNumber")));
		attributes.add(HyperElementTable.createClientProperty("partType", EngineeringUtil.getString("PartHomePageBaseSearchPane.PartType")));
		attributes.add(HyperElementTable.createClientProperty("description", EngineeringUtil.getString("UWBomGeneralPane.Description"), false, true));
		attributes.add(HyperElementTable.createClientProperty("avgCost", WareHouseUtil.getString("InventoryListResu.Cost")));
		attributes.add(HyperElementTable.createClientProperty("cycleCount", WareHouseUtil.getString("AddCycleCountSheetListUI.CycleCount"), true));
		table.registerElementClassAttributes(attributes);
		table.setEditable(true);
		table.initExtendColumn();
		return table;
	}

	/**
	 * Writes each edited count a year (a whole number, 0 or more) to its part; a wrong one stops
	 * the save before anything is written.
	 */
	void save() throws ServerActionException {
		// A cell still open in its editor has not yet written its value to the node; stopping the
		// editor commits it so the loop below sees it.
		if (getTable().getCellEditor() != null)
			getTable().getCellEditor().stopCellEditing();
		ArrayList<HashMap<String, Object>> changes = new ArrayList<HashMap<String, Object>>();
		for (Object o : getTable().getDataBox().getAllElements()) {
			BB2Node node = (BB2Node) o;
			Map row = (Map) node.getUserObject();
			// Compares as strings against the value loaded into the row map. Example: loaded 12,
			// typed " 12 " trims to "12" and is skipped; typed "15" is queued. A null on both
			// sides reads "null" and "null", so it is skipped too.
			String text = String.valueOf(node.getClientProperty("cycleCount")).trim();
			if (text.equals(String.valueOf(row.get("cycleCount"))))
				continue;
			int count;
			try {
				count = Integer.parseInt(text);
			} catch (NumberFormatException ex) {
				// Text that is not a whole number becomes -1, so it fails the same check as a
				// negative count.
				count = -1;
			}
			if (count < 0) {
				CommonUI.showMessage(this, WareHouseUtil.getString("UpdatePartCycleCountListUI.WrongCount") + " " + row.get("partNumber"));
				// Returning before the update loop means nothing is written when any row is wrong,
				// not even the valid rows queued before it.
				return;
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("pn", row.get("partNumber"));
			params.put("pa", row.get("partType"));
			params.put("count", count);
			changes.add(params);
		}
		// Each update is its own call. A failure partway leaves the earlier updates applied and
		// throws out to the Save listener before the message and refresh.
		for (HashMap<String, Object> params : changes)
			CompanySettingServerActionManager.getInstance().updateAppData("update pt set cycle_count=:count where pn=:pn and pa=:pa", params);
		// The message carries the number of parts written; with no edits it reports 0.
		CommonUI.showMessage(this, WareHouseUtil.getString("UpdatePartCycleCountListUI.Saved", String.valueOf(changes.size())));
		refresh();
	}
}
