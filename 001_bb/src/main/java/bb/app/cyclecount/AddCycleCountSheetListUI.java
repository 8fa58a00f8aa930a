/*
 * Paged, editable list of the parts the warehouse server reports as needing a cycle count, shown
 * with an info pane and without a quick-search pane. The list framework asks getTotalCount for the
 * row total and queryFromServer for each page, and both go to the same
 * WarehouseServerActionManager. Each row is a map of column values. The table built in createTable
 * treats two rows as the same part when their part number and part type match, and stores that
 * pair as a PartPK under the "partNumber" property.
 */
package bb.app.cyclecount;

import bb.common.PartPK;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractMapNodeListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ListUIInfoPane;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.renderer.PartRenderer;
import bb.gui.ware.WareHouseUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import calralia.ElementAttribute;

public class AddCycleCountSheetListUI extends AbstractMapNodeListUI {

	/**
	 * The quick-search pane is dropped as soon as the list is built.
	 */
	public AddCycleCountSheetListUI() {
		this.getOperationPane().deleteQuickSearchPane();
	}

	@Override
	protected boolean hasInfoPane() {
		return true;
	}
	
	@Override
	public Object getInfoPaneData() throws ServerActionException {
		return new Object();
	}
	
	@Override
	public ListUIInfoPane getInfoPane() {
		return new AddCycleCountSheetListUIInfoPane(this);
	}
	
	@Override
	public int getTotalCount() throws ServerActionException {
		return WarehouseServerActionManager.getInstance().getNeedCycleCountPartsCount();
	}

	@Override
	public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
		return WarehouseServerActionManager.getInstance().findNeedCycleCountParts(firstIndex, maxLength);
	}

	@Override
	public String getHeaderTitle() {
		return WareHouseUtil.getString("CycleCountHomePageAddCycleCountSheetPane.2AddPhysicalInventoryByFrequency");
	}
	
	@Override
	protected HyperElementTable createTable() {
		// The instance initializer below runs while the anonymous table is being built, so the
		// column attributes are registered before setEditable and initExtendColumn are called on
		// it.
		MapNodeHyperElementTable table = new MapNodeHyperElementTable() {
			
			{
				this.registerElementClassAttributes(getElementAttribute());
			}
			
			@Override
	        protected void putNodeMapValue(BB2Node element, Map map, String key) {
				super.putNodeMapValue(element, map, key);
				
				if (key.equals("partNumber")||key.endsWith("partType")) {
					String partNumber = (String)map.get("partNumber");
					String partType = (String)map.get("partType");
					PartPK partPk = new PartPK(partNumber, partType);
					element.putClientProperty("partNumber", partPk);
				} else {
					super.putNodeMapValue(element, map, key);
				}
			}
			
			// Gives the column order: part, description, average cost, cycle count, already
			// counted, still needed, last count date. Each key must match a key in the row maps
			// the server returns.
			public ArrayList<ElementAttribute> getElementAttribute() {
				ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
				attributes.add(HyperElementTable.createClientProperty("partNumber", WareHouseUtil.getString("WorkOrderIssueListConf.Part"), false, new PartRenderer()));
				attributes.add(HyperElementTable.createClientProperty("description", WareHouseUtil.getString("InventortyNotUsedTotalTablePane.description"), false, true));
				attributes.add(HyperElementTable.createClientProperty("avgCost", WareHouseUtil.getString("InventoryListResu.Cost")));
				attributes.add(HyperElementTable.createClientProperty("cycleCount", WareHouseUtil.getString("AddCycleCountSheetListUI.CycleCount")));
				attributes.add(HyperElementTable.createClientProperty("alreadyCount", WareHouseUtil.getString("AddCycleCountSheetListUI.AlreadyCount")));
				attributes.add(HyperElementTable.createClientProperty("needCount", WareHouseUtil.getString("AddCycleCountSheetListUI.NeedCount")));
				attributes.add(HyperElementTable.createClientProperty("lastCount", WareHouseUtil.getString("AddCycleCountSheetListUI.LastCountDate"), false, new DateRenderer()));
				return attributes;
			}
			
			// Rows are compared by PartPK and not by their whole map. For example, two maps that
			// both hold partNumber "A1" and partType "X" are equal even when their avgCost
			// differs. Objects that are not both maps are equal only when they are the same
			// reference.
			public boolean equal(Object obj1, Object obj2) {
				if (obj1 == obj2) {
					return true;
				}
				if ((obj1 instanceof Map) && (obj2 instanceof Map)) {
					Map<String, Object> map1 = (Map<String, Object>)obj1;
					Map<String, Object> map2 = (Map<String, Object>)obj2;
					String partNumber1 = (String)map1.get("partNumber");
					String partType1 = (String)map1.get("partType");
					PartPK partPk1 = new PartPK(partNumber1, partType1);
					String partNumber2 = (String)map2.get("partNumber");
					String partType2 = (String)map2.get("partType");
					PartPK partPk2 = new PartPK(partNumber2, partType2);
					return partPk1.equals(partPk2);
				}
				return false;
			}
		};
		
		table.setEditable(true);
		table.initExtendColumn();
	
		return table;
	}
}
