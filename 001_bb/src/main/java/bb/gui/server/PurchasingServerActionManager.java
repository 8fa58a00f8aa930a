package bb.gui.server;

import bb.common.MrpItemResult;
import bb.common.MrpReportAgent;
import bb.common.PartPK;
import bb.common.PurchaseOrderBoilerplateVO;
import bb.gui.ServerActionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Client side of the purchasing module: purchase-order boilerplates, the parts of an MPN price
 * file on their way to a purchase order, and the parts of an MRP run.
 */
public class PurchasingServerActionManager {
	/**
	 * Name of the server-side access object that all calls of this manager go through.
	 */
	private static final String ACCESS = "PurchasingAccess";
	private static PurchasingServerActionManager instance = null;

	private PurchasingServerActionManager() {
	}

	/**
	 * Made once, on first use. Synchronized so concurrent first callers share one instance.
	 */
	public static synchronized PurchasingServerActionManager getInstance() {
		if (instance == null)
			instance = new PurchasingServerActionManager();
		return instance;
	}

	/**
	 * The types name the server's parameters; lists are declared as ArrayList, so callers must
	 * pass one.
	 */
	private Object invoke(String method, Object[] args, Class[] types) throws ServerActionException {
		return ServerActionUtil.invoke(ACCESS, method, args, types);
	}

	public boolean isPurchaseOrderBoilerplateExist(String boilerplateId) throws ServerActionException {
		// A null result throws NullPointerException on unboxing.
		return (Boolean) invoke("isPurchaseOrderBoilerplateExist", new Object[] { boilerplateId },
				new Class[] { String.class });
	}

	/** Stores a new boilerplate and returns it as stored; an id that exists is refused. */
	public PurchaseOrderBoilerplateVO addPurchaseOrderBP(PurchaseOrderBoilerplateVO vo) throws ServerActionException {
		return (PurchaseOrderBoilerplateVO) invoke("addPurchaseOrderBP", new Object[] { vo },
				new Class[] { PurchaseOrderBoilerplateVO.class });
	}

	/**
	 * The user's imported MPN rows: ii, upc, mpn, mpn_des, qty, mpn_cost, mpn_price, the part
	 * chosen (pn, pa, ed) with its avg_cost and list_price, and bb2_pn, the part that the MPN was
	 * linked to already.
	 */
	@SuppressWarnings("unchecked")
	public Collection<Map> findAllMPNParts() throws ServerActionException {
		return (Collection<Map>) invoke("findAllMPNParts", new Object[] {}, new Class[] {});
	}

	/**
	 * Saves the rows edited: a row marked deleted is dropped; otherwise its part is linked to the
	 * MPN and the part's description and list price are set from the row.
	 */
	public void saveMPNPart(ArrayList<Map> rows) throws ServerActionException {
		// The rows go as the ArrayList given; the types array names ArrayList, not Collection.
		invoke("saveMPNPart", new Object[] { rows }, new Class[] { ArrayList.class });
	}

	/** Replaces the user's imported MPN rows (upc, mpn, mpn_des, mpn_cost, mpn_price, qty, pn). */
	public void importTempMpn(ArrayList<Map> rows) throws ServerActionException {
		invoke("importTempMpn", new Object[] { rows }, new Class[] { ArrayList.class });
	}

	/**
	 * Makes a purchase order to the vendor of the imported rows that have a part, empties the
	 * imported rows and returns the order number.
	 */
	public String addPurchaseOrderByMPNPart(String vendorId) throws ServerActionException {
		return (String) invoke("addPurchaseOrderByMPNPart", new Object[] { vendorId }, new Class[] { String.class });
	}

	/** The parts of the bill and of its sub-bills down to the agent's level, each once. */
	@SuppressWarnings("unchecked")
	public Collection<PartPK> getPartPKList(MrpReportAgent agent) throws ServerActionException {
		// This returns a Collection while findMrpItemResults takes an ArrayList, so the parts have
		// to be copied to pass them on.
		return (Collection<PartPK>) invoke("getPartPKList", new Object[] { agent },
				new Class[] { MrpReportAgent.class });
	}

	/** The MRP lines of the parts: basic data, stock, open on order and still needed. */
	@SuppressWarnings("unchecked")
	public Collection<MrpItemResult> findMrpItemResults(ArrayList<PartPK> parts) throws ServerActionException {
		// Unchecked cast: the element type is not verified until an element is read.
		return (Collection<MrpItemResult>) invoke("findMrpItemResults", new Object[] { parts },
				new Class[] { ArrayList.class });
	}
}
