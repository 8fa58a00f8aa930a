package bb.gui.server;

import bb.common.BillItemOnHandWithPartInfoResult;
import bb.common.BillPK;
import bb.common.PartBasicInfo;
import bb.common.PartInventoryVO;
import bb.common.PartPK;
import bb.common.PartVO;
import java.util.List;
import bb.gui.ServerActionException;
import java.util.Collection;

/**
 * Client side of the engineering module: drawings and bills of material.
 */
public class EngServerActionManager {
	/**
	 * Name of the server-side access object that all calls of this manager go through.
	 */
	private static final String ACCESS = "EngAccess";
	private static EngServerActionManager instance = null;

	private EngServerActionManager() {
	}

	/**
	 * Made once, on first use. Synchronized so concurrent first callers share one instance.
	 */
	public static synchronized EngServerActionManager getInstance() {
		if (instance == null)
			instance = new EngServerActionManager();
		return instance;
	}

	/**
	 * The types carry the server's parameter types, including boolean.class and int.class for the
	 * primitives boxed in args.
	 */
	private Object invoke(String method, Object[] args, Class[] types) throws ServerActionException {
		return ServerActionUtil.invoke(ACCESS, method, args, types);
	}

	/** Drawings (DwfDrawingVO) of exactly this part; a blank drawing matches all, else the drawing number must equal it (or start with it). */
	public Collection findPartDwfFullMatch(String partNumber, String partType, String partFrom, String drawing, boolean drawingPrefix, int firstIndex, int maxLength) throws ServerActionException {
		// Raw Collection: nothing types the elements here, so callers cast each one.
		return (Collection) invoke("findPartDwfFullMatch", new Object[] { partNumber, partType, partFrom, drawing, drawingPrefix, firstIndex, maxLength }, new Class[] { String.class, String.class, String.class, String.class, boolean.class, int.class, int.class });
	}

	/**
	 * Same filters as findPartDwfFullMatch without the page bounds. Keep the two in step so the
	 * total matches the pages.
	 */
	public int getPartDwfCountFullMatch(String partNumber, String partType, String partFrom, String drawing, boolean drawingPrefix) throws ServerActionException {
		return (Integer) invoke("getPartDwfCountFullMatch", new Object[] { partNumber, partType, partFrom, drawing, drawingPrefix }, new Class[] { String.class, String.class, String.class, String.class, boolean.class });
	}

	/** The bill's items in line order with part summary and on hand; onlyBills keeps the items that are bills themselves, a non-blank partNumberLike those whose number starts with it. */
	@SuppressWarnings("unchecked")
	public Collection<BillItemOnHandWithPartInfoResult> findBillItemOnHandWithPartInfoByBillPk(BillPK pk, String languageCode, boolean onlyBills, String partNumberLike) throws ServerActionException {
		// Unchecked cast: the element type is not verified until an element is read.
		return (Collection<BillItemOnHandWithPartInfoResult>) invoke("findBillItemOnHandWithPartInfoByBillPk", new Object[] { pk, languageCode, onlyBills, partNumberLike }, new Class[] { BillPK.class, String.class, boolean.class, String.class });
	}

	/** The part with its stock unit and inventory data, or null. */
	public PartVO findPart(PartPK pk) throws ServerActionException {
		return (PartVO) invoke("findPart", new Object[] { pk }, new Class[] { PartPK.class });
	}

	/** Whether the part exists; without a type, whether any part has the number. */
	public boolean isPartExist(PartPK pk) throws ServerActionException {
		// A null result throws NullPointerException on unboxing.
		return (Boolean) invoke("isPartExist", new Object[] { pk }, new Class[] { PartPK.class });
	}

	/** The parts of the number, of every type. */
	@SuppressWarnings("unchecked")
	public List<PartVO> findPartPKByPartNumber(String partNumber) throws ServerActionException {
		return (List<PartVO>) invoke("findPartPKByPartNumber", new Object[] { partNumber }, new Class[] { String.class });
	}

	/** The parts a manufacturer part number stands for. */
	@SuppressWarnings("unchecked")
	public List<PartVO> findPartPKByMpn(String mpn) throws ServerActionException {
		return (List<PartVO>) invoke("findPartPKByMpn", new Object[] { mpn }, new Class[] { String.class });
	}

	/** The part's basic engineering data, or null. */
	public PartBasicInfo getPartBasicInfo(PartPK pk) throws ServerActionException {
		return (PartBasicInfo) invoke("getPartBasicInfo", new Object[] { pk }, new Class[] { PartPK.class });
	}

	/** The part's average cost and list price, or null. */
	public PartInventoryVO getPartInventoryByPk(PartPK pk) throws ServerActionException {
		return (PartInventoryVO) invoke("getPartInventoryByPk", new Object[] { pk }, new Class[] { PartPK.class });
	}
}
