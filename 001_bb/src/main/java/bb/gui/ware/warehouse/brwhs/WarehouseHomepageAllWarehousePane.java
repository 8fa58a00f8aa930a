/*
 * Searches per-warehouse stock totals with a grouped subquery over pt_onhand, paged by the server.
 * The result list is an anonymous AbstractMapNodeListUI. Its count and its page query share the
 * FROM text, so the total and the pages always describe the same set of warehouses.
 */
package bb.gui.ware.warehouse.brwhs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import bb.gui.ServerActionException;
import bb.gui.base.AbstractMapNodeListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.homepage.HomePageBaseSearchPane;
import bb.gui.ware.WareHouseUtil;
import calralia.ElementAttribute;
import calralia.table.TTable;

/**
 * The search of all (branch) warehouses: each warehouse that holds stock, with its locations and
 * parts.
 */
public class WarehouseHomepageAllWarehousePane extends HomePageBaseSearchPane {
	private static final long serialVersionUID = 1L;

	/**
	 * The subquery keeps only rows with nonzero qty and groups them by whs. For each warehouse it
	 * counts distinct locations, counts distinct (pn, pa) pairs and sums qty. For example, rows
	 * (W1, L1, P, A, 5), (W1, L2, P, A, 3) and (W1, L3, Q, A, 0) give W1 two locations, one part
	 * and a quantity of 8. A warehouse whose rows are all zero does not appear.
	 */
	private static final String FROM = " from (select whs, count(distinct locate) as locations,"
			+ " count(distinct pn, pa) as parts, sum(qty) as qty from pt_onhand where qty <> 0 group by whs) w";

	public WarehouseHomepageAllWarehousePane() {
		super(WareHouseUtil.getString("WarehouseHomepageAllWarehousePane.Title"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		return new AbstractMapNodeListUI() {
			private static final long serialVersionUID = 1L;

			protected HyperElementTable createTable() {
				HyperElementTable table = super.createTable();
				List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
				// The column keys are the column names the query produces: whs, locations, parts
				// and qty.
				attributes.add(HyperElementTable.createClientProperty("whs",
						WareHouseUtil.getString("InventoryHomePageSearchInventoryPane.BranchWarehouse"), false));
				attributes.add(HyperElementTable.createClientProperty("locations",
						WareHouseUtil.getString("WarehouseHomepageAllWarehousePane.Locations"), false, new NumberRenderer()));
				attributes.add(HyperElementTable.createClientProperty("parts",
						WareHouseUtil.getString("WarehouseHomepageAllWarehousePane.Parts"), false, new NumberRenderer()));
				attributes.add(HyperElementTable.createClientProperty("qty",
						WareHouseUtil.getString("PartOnhandResult.TotalOnhand"), false, new NumberRenderer()));
				table.registerElementClassAttributes(BB2Node.class, attributes);
				table.initExtendColumn();
				return table;
			}

			public String getHeaderTitle() {
				return WareHouseUtil.getString("WarehouseHomepageAllWarehousePane.Title");
			}

			public int getTotalCount() throws ServerActionException {
				// Wrapping FROM in count(*) counts warehouses, one per grouped row, not pt_onhand
				// rows. The empty map means the query has no named parameters.
				return CompanySettingServerActionManager.getInstance().getAppDataCountBySql("select count(*)" + FROM,
						new HashMap<String, Object>());
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				// Ordering by whs gives each firstIndex/maxLength window a fixed place in the
				// list.
				return CompanySettingServerActionManager.getInstance().findAppDataBySql("select *" + FROM
						+ " order by whs", new HashMap<String, Object>(), firstIndex, maxLength);
			}
		};
	}
}
