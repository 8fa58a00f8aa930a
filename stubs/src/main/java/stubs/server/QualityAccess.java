/*
 * Stand-in for the missing application server: the quality module's non-conformance reports,
 * over the table ncr.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualityAccess {
	private final Session session;
	private final Database db;

	public QualityAccess(Session session) {
		this.session = session;
		this.db = session.getDb();
	}

	/** Stores the report, dated now and OPEN, and numbers it "NCR" and six digits. */
	public String addNCR(Object vo) throws Exception {
		final Map<String, Object> ncr = Beans.read(vo);
		ncr.put("luser", session.getUser());
		ncr.put("now", new Date());
		return Params.inTransaction(db, new Params.Work<String>() {
			public String run() throws Exception {
				db.execute("insert into ncr (ncr_date, status, pn, pa, pn_from, wo, problem, pulled_qty, pulled_date,"
						+ " luser) values (:now, 'OPEN', :partNumber, :partType, :partFrom, :workOrderNumber,"
						+ " :problemDescription, :partsPulledFromStock, :partsPulledFromStockDate, :luser)", ncr);
				long ii = db.lastInsertId();
				String number = String.format("NCR%06d", ii);
				db.execute("update ncr set ncr=:ncr where ii=:ii", Params.of("ncr", number, "ii", ii));
				return number;
			}
		});
	}

	/** Saves the report's status and problem description. */
	public void updateNCR(Object vo) throws Exception {
		Map<String, Object> ncr = Beans.read(vo);
		if (db.execute("update ncr set status=:status, problem=:problemDescription where ncr=:ncrNumber", ncr) == 0)
			throw new IllegalArgumentException("NCR " + ncr.get("ncrNumber") + " does not exist.");
	}

	public Collection<Object> findNCRsByDate(String ncrNumber, String partNumber, String partType, String partFrom,
			String status, String workOrderNumber, String purchaseOrderNumber, String vendorId, String dateType,
			Date fromDate, Date toDate, String customerId, String salesOrderNumber, String defectCode, String causeCode,
			String disposition, String department, String inspector, String project, String reference,
			String description, int first, int max) throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		String where = filter(ncrNumber, partNumber, partType, partFrom, status, workOrderNumber, fromDate, toDate,
				params, purchaseOrderNumber, vendorId, customerId, salesOrderNumber, defectCode, causeCode, disposition,
				department, inspector, project, reference, description);
		return Beans.createAll("bb.common.NonConformanceReportVO", db.query("select ncr as ncrNumber,"
				+ " ncr_date as ncrDate, status, pn as partNumber, pa as partType, pn_from as partFrom,"
				+ " wo as workOrderNumber, problem as problemDescription, pulled_qty as partsPulledFromStock,"
				+ " pulled_date as partsPulledFromStockDate from ncr" + where + " order by ncr_date desc, ii desc",
				params, first, max));
	}

	public int getNCRsCountByDate(String ncrNumber, String partNumber, String partType, String partFrom,
			String status, String workOrderNumber, String purchaseOrderNumber, String vendorId, String dateType,
			Date fromDate, Date toDate, String customerId, String salesOrderNumber, String defectCode, String causeCode,
			String disposition, String department, String inspector, String project, String reference,
			String description) throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		String where = filter(ncrNumber, partNumber, partType, partFrom, status, workOrderNumber, fromDate, toDate,
				params, purchaseOrderNumber, vendorId, customerId, salesOrderNumber, defectCode, causeCode, disposition,
				department, inspector, project, reference, description);
		return ((Number) db.query("select count(*) as total from ncr" + where, params, 0, 1).get(0).get("total"))
				.intValue();
	}

	/**
	 * Blank filters match all; the number and the work order match as prefixes, the dates bound
	 * the NCR date (whole days). This stand-in keeps no other NCR data, so those filters must be
	 * blank.
	 */
	private static String filter(String ncrNumber, String partNumber, String partType, String partFrom,
			String status, String workOrderNumber, Date fromDate, Date toDate, HashMap<String, Object> params,
			String... unsupported) {
		for (String value : unsupported)
			if (!Params.blank(value))
				throw new UnsupportedOperationException("This server filters NCRs on number, part, status,"
						+ " work order and date only.");
		StringBuilder where = new StringBuilder(" where 1=1");
		if (!Params.blank(ncrNumber)) {
			where.append(" and ncr like :ncr");
			params.put("ncr", ncrNumber.trim() + "%");
		}
		if (!Params.blank(partNumber)) {
			where.append(" and pn like :pn");
			params.put("pn", partNumber.trim() + "%");
		}
		if (!Params.blank(partType)) {
			where.append(" and pa=:pa");
			params.put("pa", partType.trim());
		}
		if (!Params.blank(partFrom)) {
			where.append(" and pn_from=:pn_from");
			params.put("pn_from", partFrom.trim());
		}
		if (!Params.blank(status)) {
			where.append(" and status=:status");
			params.put("status", status.trim());
		}
		if (!Params.blank(workOrderNumber)) {
			where.append(" and wo like :wo");
			params.put("wo", workOrderNumber.trim() + "%");
		}
		if (fromDate != null) {
			where.append(" and ncr_date>=:from");
			params.put("from", new java.sql.Date(fromDate.getTime()));
		}
		if (toDate != null) {
			where.append(" and date(ncr_date)<=:to");
			params.put("to", new java.sql.Date(toDate.getTime()));
		}
		return where.toString();
	}

	private static final String TRACKING = "select pn as partNumber, pa as partType, tracking as trackingNumber,"
			+ " qty, due_date as dueDate from pt_tracking";

	/** The part's stock per tracking number (PartTrackingVO), by tracking number. */
	public Collection<Object> findPartTracking(Object partPk) throws Exception {
		return trackings(db.query(TRACKING + " where pn=:partNumber and pa=coalesce(:partType, '') order by tracking",
				Beans.read(partPk), 0, -1));
	}

	/** The part's stock under the tracking number (PartTrackingVO), or null. */
	public Object findPartTrackingByPk(Object pk) throws Exception {
		Collection<Object> found = trackings(db.query(TRACKING + " where pn=:partNumber"
				+ " and pa=coalesce(:partType, '') and tracking=:trackingNumber", Beans.read(pk), 0, 1));
		return found.isEmpty() ? null : found.iterator().next();
	}

	private static Collection<Object> trackings(List<Map<String, Object>> rows) throws Exception {
		List<Object> trackings = new ArrayList<Object>();
		for (Map<String, Object> row : rows) {
			Object pk = Beans.create("bb.common.PartTrackingPK", Params.of("partNumber", row.remove("partNumber"),
					"partType", row.remove("partType"), "trackingNumber", row.remove("trackingNumber")));
			Object vo = Beans.create("bb.common.PartTrackingVO", row);
			Beans.set(vo, "pk", pk);
			trackings.add(vo);
		}
		return trackings;
	}
}

