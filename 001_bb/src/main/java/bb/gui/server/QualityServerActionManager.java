/*
 * Forwards non-conformance report and part-tracking requests to the server's quality service
 * through ServerActionUtil.invoke, one call per method with the method name, an argument array and
 * a parameter type array. One lazily created instance comes from getInstance and keeps no state of
 * its own, and each method casts the result to its declared return type. The NCR count and the NCR
 * page query take the same twenty-one filters in the same order. A caller pairs the count with
 * repeated page calls that move firstIndex on by maxLength.
 */
package bb.gui.server;

import bb.common.NonConformanceReportVO;
import bb.common.PartPK;
import bb.common.PartTrackingPK;
import bb.common.PartTrackingVO;
import bb.gui.ServerActionException;
import java.util.Collection;
import java.util.Date;

/**
 * Client side of the quality module: non-conformance reports.
 */
public class QualityServerActionManager {
	/**
	 * Every call of this class goes to the server-side service of this name.
	 */
	private static final String ACCESS = "QualityAccess";
	private static QualityServerActionManager instance = null;

	private QualityServerActionManager() {
	}

	public static synchronized QualityServerActionManager getInstance() {
		// getInstance is synchronized, so two threads calling it at once cannot each create an
		// instance.
		if (instance == null)
			instance = new QualityServerActionManager();
		return instance;
	}

	/**
	 * The types array is sent with the args because an argument may be null, or boxed (firstIndex
	 * becomes an Integer while its parameter is int.class), so the classes cannot be read from the
	 * values.
	 */
	private Object invoke(String method, Object[] args, Class[] types) throws ServerActionException {
		return ServerActionUtil.invoke(ACCESS, method, args, types);
	}

	/** Numbers and stores the report; returns its number. */
	public String addNCR(NonConformanceReportVO vo) throws ServerActionException {
		return (String) invoke("addNCR", new Object[] { vo }, new Class[] { NonConformanceReportVO.class });
	}

	/** Saves the report's status and problem description. */
	public void updateNCR(NonConformanceReportVO vo) throws ServerActionException {
		invoke("updateNCR", new Object[] { vo }, new Class[] { NonConformanceReportVO.class });
	}

	/** Reports (NonConformanceReportVO), newest first. Blank filters match all; the stand-in filters on the number, part, part from, status, work order ("order.item" or its prefix) and the NCR date range; the other filters must be blank. */
	public Collection findNCRsByDate(String ncrNumber, String partNumber, String partType, String partFrom, String status, String workOrderNumber, String purchaseOrderNumber, String vendorId, String dateType, Date fromDate, Date toDate, String customerId, String salesOrderNumber, String defectCode, String causeCode, String disposition, String department, String inspector, String project, String reference, String description, int firstIndex, int maxLength) throws ServerActionException {
		// The args and types arrays must keep the parameter list's order and length, 23 entries
		// each, so adding a filter means changing the signature and both arrays together.
		return (Collection) invoke("findNCRsByDate", new Object[] { ncrNumber, partNumber, partType, partFrom, status, workOrderNumber, purchaseOrderNumber, vendorId, dateType, fromDate, toDate, customerId, salesOrderNumber, defectCode, causeCode, disposition, department, inspector, project, reference, description, firstIndex, maxLength }, new Class[] { String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Date.class, Date.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, int.class, int.class });
	}

	public int getNCRsCountByDate(String ncrNumber, String partNumber, String partType, String partFrom, String status, String workOrderNumber, String purchaseOrderNumber, String vendorId, String dateType, Date fromDate, Date toDate, String customerId, String salesOrderNumber, String defectCode, String causeCode, String disposition, String department, String inspector, String project, String reference, String description) throws ServerActionException {
		// Takes the same filters as findNCRsByDate without firstIndex and maxLength, so the total
		// agrees with the pages only when both get identical filter values.
		return (Integer) invoke("getNCRsCountByDate", new Object[] { ncrNumber, partNumber, partType, partFrom, status, workOrderNumber, purchaseOrderNumber, vendorId, dateType, fromDate, toDate, customerId, salesOrderNumber, defectCode, causeCode, disposition, department, inspector, project, reference, description }, new Class[] { String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Date.class, Date.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class });
	}

	/** The part's stock per tracking number (PartTrackingVO), by tracking number. */
	@SuppressWarnings("unchecked")
	public Collection<PartTrackingVO> findPartTracking(PartPK pk) throws ServerActionException {
		// The cast is unchecked: the elements' type is not tested here, and a wrong element fails
		// only where it is read as a PartTrackingVO.
		return (Collection<PartTrackingVO>) invoke("findPartTracking", new Object[] { pk }, new Class[] { PartPK.class });
	}

	/** The part's stock under one tracking number, or null. */
	public PartTrackingVO findPartTrackingByPk(PartTrackingPK pk) throws ServerActionException {
		return (PartTrackingVO) invoke("findPartTrackingByPk", new Object[] { pk }, new Class[] { PartTrackingPK.class });
	}
}
