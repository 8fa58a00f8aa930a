package bb.gui.server;

import bb.common.InventoryTotalResult;
import bb.common.NonproductivePickingItemResult;
import bb.common.NonproductivePickingVO;
import bb.common.PartIssuedVO;
import bb.common.PartOnhandPK;
import bb.common.PartOnhandVO;
import bb.common.PartPK;
import bb.common.PullFromWorkOrderPartDetailAgent;
import bb.common.ShipperItemAgent;
import bb.common.ShippingResult;
import bb.gui.ServerActionException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Client side of the warehouse module.
 */
public class WarehouseServerActionManager {
	private static final String ACCESS = "WarehouseAccess";
	private static WarehouseServerActionManager instance = null;

	private WarehouseServerActionManager() {
	}

	public static synchronized WarehouseServerActionManager getInstance() {
		if (instance == null)
			instance = new WarehouseServerActionManager();
		return instance;
	}

	private Object invoke(String method, Object[] args, Class[] types) throws ServerActionException {
		return ServerActionUtil.invoke(ACCESS, method, args, types);
	}

	/** Takes each quantity back from the part line issued to the work order item, for the NCR; all or none. */
	public void pullFromWorkOrderPartDetail(HashSet<PullFromWorkOrderPartDetailAgent> agents, String ncrNumber) throws ServerActionException {
		invoke("pullFromWorkOrderPartDetail", new Object[] { agents, ncrNumber }, new Class[] { HashSet.class, String.class });
	}

	/**
	 * Parts due a cycle count, as rows with partNumber, partType, description, avgCost, cycleCount
	 * (counts a year), alreadyCount (counts this year), needCount (counts still to do this year)
	 * and lastCount (date of the last count, or null).
	 */
	@SuppressWarnings("unchecked")
	public Collection<Map> findNeedCycleCountParts(int firstIndex, int maxLength) throws ServerActionException {
		return (Collection<Map>) invoke("findNeedCycleCountParts", new Object[] { firstIndex, maxLength },
				new Class[] { int.class, int.class });
	}

	public int getNeedCycleCountPartsCount() throws ServerActionException {
		return (Integer) invoke("getNeedCycleCountPartsCount", new Object[] {}, new Class[] {});
	}

	/**
	 * Non-productive pickings. Blank filters and null dates match all; status "ALL" too; the
	 * picking number, address and project match as prefixes.
	 */
	@SuppressWarnings("unchecked")
	public Collection<NonproductivePickingVO> findNonproductivePickings(String pickingNumber, String status,
			String addressId, String pickingType, Date fromDate, Date toDate, String project, int firstIndex,
			int maxLength) throws ServerActionException {
		return (Collection<NonproductivePickingVO>) invoke("findNonproductivePickings",
				new Object[] { pickingNumber, status, addressId, pickingType, fromDate, toDate, project, firstIndex,
						maxLength },
				new Class[] { String.class, String.class, String.class, String.class, Date.class, Date.class,
						String.class, int.class, int.class });
	}

	public int getNonproductivePickingsCount(String pickingNumber, String status, String addressId,
			String pickingType, Date fromDate, Date toDate, String project) throws ServerActionException {
		return (Integer) invoke("getNonproductivePickingsCount",
				new Object[] { pickingNumber, status, addressId, pickingType, fromDate, toDate, project },
				new Class[] { String.class, String.class, String.class, String.class, Date.class, Date.class,
						String.class });
	}

	/** Lines of non-productive pickings, with the filters of the pickings and of the part. */
	@SuppressWarnings("unchecked")
	public Collection<NonproductivePickingItemResult> findNonproductivePickingItemResults(String pickingNumber,
			String status, String addressId, String pickingType, Date fromDate, Date toDate, String partNumber,
			String partType, String partFrom, String project, int firstIndex, int maxLength)
			throws ServerActionException {
		return (Collection<NonproductivePickingItemResult>) invoke("findNonproductivePickingItemResults",
				new Object[] { pickingNumber, status, addressId, pickingType, fromDate, toDate, partNumber, partType,
						partFrom, project, firstIndex, maxLength },
				new Class[] { String.class, String.class, String.class, String.class, Date.class, Date.class,
						String.class, String.class, String.class, String.class, int.class, int.class });
	}

	public int getNonproductivePickingItemResultsCount(String pickingNumber, String status, String addressId,
			String pickingType, Date fromDate, Date toDate, String partNumber, String partType, String partFrom,
			String project) throws ServerActionException {
		return (Integer) invoke("getNonproductivePickingItemResultsCount",
				new Object[] { pickingNumber, status, addressId, pickingType, fromDate, toDate, partNumber, partType,
						partFrom, project },
				new Class[] { String.class, String.class, String.class, String.class, Date.class, Date.class,
						String.class, String.class, String.class, String.class });
	}

	/**
	 * Parts issued for non-productive pickings. Blank filters and null dates match all; a
	 * warehouse pattern (SQL like) keeps the issues from a location of that warehouse.
	 */
	@SuppressWarnings("unchecked")
	public List<PartIssuedVO> findNonproductivePickingIssuedItems(Date fromDate, Date toDate, String departmentId,
			String pickingNumber, String pickingItemNumber, String partNumber, String partType, String partFrom,
			String orderNumber, String[] warehousesLike, String project, int firstIndex, int maxLength)
			throws ServerActionException {
		return (List<PartIssuedVO>) invoke("findNonproductivePickingIssuedItems",
				new Object[] { fromDate, toDate, departmentId, pickingNumber, pickingItemNumber, partNumber, partType,
						partFrom, orderNumber, warehousesLike, project, firstIndex, maxLength },
				new Class[] { Date.class, Date.class, String.class, String.class, String.class, String.class,
						String.class, String.class, String.class, String[].class, String.class, int.class,
						int.class });
	}

	public int getNonproductivePickingIssuedItemsCount(Date fromDate, Date toDate, String departmentId,
			String pickingNumber, String pickingItemNumber, String partNumber, String partType, String partFrom,
			String orderNumber, String[] warehousesLike, String project) throws ServerActionException {
		return (Integer) invoke("getNonproductivePickingIssuedItemsCount",
				new Object[] { fromDate, toDate, departmentId, pickingNumber, pickingItemNumber, partNumber, partType,
						partFrom, orderNumber, warehousesLike, project },
				new Class[] { Date.class, Date.class, String.class, String.class, String.class, String.class,
						String.class, String.class, String.class, String[].class, String.class });
	}

	/**
	 * The totals (a PartIssuedTotalResult) of the issued parts that the same filters find. There is
	 * no part-origin filter; the parts issued home page lists with none ("").
	 */
	public Object getNonproductivePickingIssueTotalResult(Date fromDate, Date toDate, String departmentId,
			String pickingNumber, String pickingItemNumber, String partNumber, String partType, String orderNumber,
			String[] warehousesLike, String project) throws ServerActionException {
		return invoke("getNonproductivePickingIssueTotalResult",
				new Object[] { fromDate, toDate, departmentId, pickingNumber, pickingItemNumber, partNumber, partType,
						orderNumber, warehousesLike, project },
				new Class[] { Date.class, Date.class, String.class, String.class, String.class, String.class,
						String.class, String.class, String[].class, String.class });
	}

	/**
	 * The open lines of a non-productive picking with the quantity left to ship; null when the
	 * picking does not exist, no lines when it is not open.
	 */
	public ShippingResult getNonproductivePickingShippingResult(String pickingNumber) throws ServerActionException {
		return (ShippingResult) invoke("getNonproductivePickingShippingResult", new Object[] { pickingNumber },
				new Class[] { String.class });
	}

	/**
	 * Ships lines of an open picking (ShipperItemAgent per line, with its locations and
	 * quantities); returns the new shipper number.
	 */
	public String shipNonproductivePicking(String pickingNumber, ArrayList<ShipperItemAgent> items, String picker)
			throws ServerActionException {
		return (String) invoke("shipNonproductivePicking", new Object[] { pickingNumber, items, picker },
				new Class[] { String.class, ArrayList.class, String.class });
	}

	/** The stock of the part at each of its locations. */
	@SuppressWarnings("unchecked")
	public Collection<PartOnhandVO> findPartOnhandByPk(PartPK pk) throws ServerActionException {
		return (Collection<PartOnhandVO>) invoke("findPartOnhandByPk", new Object[] { pk },
				new Class[] { PartPK.class });
	}

	/** The stock of the part at one location, or null when it has none there. */
	public PartOnhandVO findPartOnhandByPk(PartOnhandPK pk) throws ServerActionException {
		return (PartOnhandVO) invoke("findPartOnhandByPk", new Object[] { pk }, new Class[] { PartOnhandPK.class });
	}

	/** The totals of the stock. */
	public InventoryTotalResult getInventoryTotalResult() throws ServerActionException {
		return (InventoryTotalResult) invoke("getInventoryTotalResult", new Object[] {}, new Class[] {});
	}

	/** A page of the inventory list (InventoryListResult): the parts in stock or on order, by part. */
	public Collection findInventoryList(int firstIndex, int maxLength) throws ServerActionException {
		return (Collection) invoke("findInventoryList", new Object[] { firstIndex, maxLength }, new Class[] { int.class, int.class });
	}

	public int getInventoryListCount() throws ServerActionException {
		return (Integer) invoke("getInventoryListCount", new Object[] {}, new Class[] {});
	}
}
