package bb.app.lite2.ware.warehouse;

import bb.gui.ServerActionException;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;

/**
 * The inventory list of all parts in stock or on order, paged, with its totals link.
 */
public class InventoryListUI extends InventoryListListUI {

	private static final long serialVersionUID = 1L;

	public int getTotalCount() throws ServerActionException {
		return WarehouseServerActionManager.getInstance().getInventoryListCount();
	}

	/**
	 * Pages are fetched by first index and length; for example, 50 and 25 ask for the 25 rows
	 * starting at index 50.
	 */
	public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
		return WarehouseServerActionManager.getInstance().findInventoryList(firstIndex, maxLength);
	}

	public String getHeaderTitle() {
		return WareHouseUtil.getString("InventoryListUI.Title");
	}
}
