package bb.gui.server;

import bb.common.BillItemOnHandWithPartInfoResult;
import bb.common.BillPK;
import bb.gui.ServerActionException;
import java.util.Collection;

/**
 * Client side of the engineering module: drawings and bills of material.
 */
public class EngServerActionManager {
	private static final String ACCESS = "EngAccess";
	private static EngServerActionManager instance = null;

	private EngServerActionManager() {
	}

	public static synchronized EngServerActionManager getInstance() {
		if (instance == null)
			instance = new EngServerActionManager();
		return instance;
	}

	private Object invoke(String method, Object[] args, Class[] types) throws ServerActionException {
		return ServerActionUtil.invoke(ACCESS, method, args, types);
	}

	/** Drawings (DwfDrawingVO) of exactly this part; a blank drawing matches all, else the drawing number must equal it (or start with it). */
	public Collection findPartDwfFullMatch(String partNumber, String partType, String partFrom, String drawing, boolean drawingPrefix, int firstIndex, int maxLength) throws ServerActionException {
		return (Collection) invoke("findPartDwfFullMatch", new Object[] { partNumber, partType, partFrom, drawing, drawingPrefix, firstIndex, maxLength }, new Class[] { String.class, String.class, String.class, String.class, boolean.class, int.class, int.class });
	}

	public int getPartDwfCountFullMatch(String partNumber, String partType, String partFrom, String drawing, boolean drawingPrefix) throws ServerActionException {
		return (Integer) invoke("getPartDwfCountFullMatch", new Object[] { partNumber, partType, partFrom, drawing, drawingPrefix }, new Class[] { String.class, String.class, String.class, String.class, boolean.class });
	}

	/** The bill's items in line order with part summary and on hand; onlyBills keeps the items that are bills themselves, a non-blank partNumberLike those whose number starts with it. */
	@SuppressWarnings("unchecked")
	public Collection<BillItemOnHandWithPartInfoResult> findBillItemOnHandWithPartInfoByBillPk(BillPK pk, String languageCode, boolean onlyBills, String partNumberLike) throws ServerActionException {
		return (Collection<BillItemOnHandWithPartInfoResult>) invoke("findBillItemOnHandWithPartInfoByBillPk", new Object[] { pk, languageCode, onlyBills, partNumberLike }, new Class[] { BillPK.class, String.class, boolean.class, String.class });
	}
}
