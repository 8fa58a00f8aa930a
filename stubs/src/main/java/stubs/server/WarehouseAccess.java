/*
 * Stand-in for the missing application server: the warehouse module's pulls of parts issued to
 * work order items (wois, logged in wois_pull); cycle counts, non-productive pickings and their
 * issues, stock per location and stock totals.
 */
package stubs.server;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WarehouseAccess {
	private final Session session;
	private final Database db;

	public WarehouseAccess(Session session) {
		this.session = session;
		this.db = session.getDb();
	}

	/**
	 * Takes each agent's quantity off the issued quantity of its part line and logs it against the
	 * NCR; a quantity that is not positive or exceeds the issued one fails the whole pull.
	 */
	public void pullFromWorkOrderPartDetail(final HashSet<Object> agents, final String ncrNumber) throws Exception {
		if (!Params.blank(ncrNumber)
				&& db.query("select ii from ncr where ncr=:ncr", Params.of("ncr", ncrNumber), 0, 1).isEmpty())
			throw new IllegalArgumentException("NCR " + ncrNumber + " does not exist.");
		Params.inTransaction(db, new Params.Work<Void>() {
			public Void run() throws Exception {
				for (Object agent : agents) {
					Map<String, Object> pull = Beans.read(agent);
					Map<String, Object> key = Beans.read(pull.get("pk"));
					BigDecimal qty = (BigDecimal) pull.get("qty");
					List<Map<String, Object>> rows = db.query("select ii, wo, wi, pn, pa, pn_from, isu from wois"
							+ " where ii=:issueNumber and wo=:workOrderNumber and wi=:workOrderItemNumber for update",
							key, 0, 1);
					if (rows.isEmpty())
						throw new IllegalArgumentException("No such issued part line " + pull.get("pk") + ".");
					Map<String, Object> line = rows.get(0);
					if (qty == null || qty.signum() <= 0 || qty.compareTo((BigDecimal) line.get("isu")) > 0)
						throw new IllegalArgumentException("Can not pull " + qty + " of " + line.get("pn")
								+ "; issued " + line.get("isu") + ".");
					line.put("qty", qty);
					line.put("cost", pull.get("cost"));
					line.put("ncr", ncrNumber);
					line.put("now", new Date());
					line.put("luser", session.getUser());
					db.execute("update wois set isu=isu-:qty where ii=:ii", line);
					db.execute("insert into wois_pull (wois_ii, wo, wi, pn, pa, pn_from, qty, cost, ncr, pull_date, luser)"
							+ " values (:ii, :wo, :wi, :pn, :pa, :pn_from, :qty, :cost, :ncr, :now, :luser)", line);
				}
				return null;
			}
		});
	}

	private static final String NP_SELECT = "select np.np as pickingNumber, np.id as departmentId,"
			+ " np.order_type as orderType, np.account_number as accountNumber, np.cu as companyUnitId,"
			+ " np.project, np.np_date as pickingDate, np.status, np.comments, np.notes from np";

	/**
	 * Parts due a cycle count: a count a year is due each 365/cycle_count days after the last one,
	 * until the part has had cycle_count counts this year.
	 */
	private static final String NEED_COUNT_FROM = " from (select ps.pn as partNumber, ps.pa as partType,"
			+ " ps.ed as description, pt.avg_cost as avgCost, pt.cycle_count as cycleCount,"
			+ " (select count(*) from pt_cycle_count c where c.pn=pt.pn and c.pa=pt.pa"
			+ " and year(c.count_date)=year(curdate())) as alreadyCount,"
			+ " (select max(c.count_date) from pt_cycle_count c where c.pn=pt.pn and c.pa=pt.pa) as lastCount"
			+ " from pt join ps on ps.pn=pt.pn and ps.pa=pt.pa where ps.isdeleted=0 and pt.cycle_count>0) t"
			+ " where alreadyCount < cycleCount"
			+ " and (lastCount is null or lastCount <= curdate() - interval floor(365 / cycleCount) day)";

	public Collection<Map<String, Object>> findNeedCycleCountParts(int first, int max) throws SQLException {
		List<Map<String, Object>> rows = db.query("select partNumber, partType, description, avgCost, cycleCount,"
				+ " alreadyCount, cycleCount - alreadyCount as needCount, lastCount" + NEED_COUNT_FROM
				+ " order by partNumber, partType", null, first, max);
		for (Map<String, Object> row : rows) {
			row.put("alreadyCount", Integer.valueOf(((Number) row.get("alreadyCount")).intValue()));
			row.put("needCount", Integer.valueOf(((Number) row.get("needCount")).intValue()));
		}
		return new ArrayList<Map<String, Object>>(rows);
	}

	public int getNeedCycleCountPartsCount() throws SQLException {
		return count("select count(*)" + NEED_COUNT_FROM, null);
	}

	private int count(String sql, Map<String, Object> params) throws SQLException {
		Object n = db.query(sql, params, 0, 1).get(0).values().iterator().next();
		return n == null ? 0 : ((Number) n).intValue();
	}

	private static Where pickingFilter(String pickingNumber, String status, String addressId, String pickingType,
			Date fromDate, Date toDate, String project) {
		return new Where().prefix("np.np", pickingNumber).equal("np.status", status).prefix("np.id", addressId)
				.equal("np.order_type", pickingType).from("np.np_date", fromDate).to("np.np_date", toDate)
				.prefix("np.project", project);
	}

	/** Non-productive pickings with their lines. */
	public Collection<Object> findNonproductivePickings(String pickingNumber, String status, String addressId,
			String pickingType, Date fromDate, Date toDate, String project, int first, int max) throws Exception {
		Where where = pickingFilter(pickingNumber, status, addressId, pickingType, fromDate, toDate, project);
		List<Object> pickings = new ArrayList<Object>();
		for (Map<String, Object> row : db.query(NP_SELECT + where + " order by np.np", where.params, first, max)) {
			HashSet<Object> items = new HashSet<Object>();
			for (Map<String, Object> item : db.query("select np as pickingNumber, ni as pickingItemNumber,"
					+ " pn as partNumber, pa as partType, pn_from as partFrom, unit, qty as quantity,"
					+ " isu as issuedQuantity, cost, std_cost as stdCost, delivery as deliveryDate,"
					+ " delay_days as delayDays, original, arrive_date as arriveDate, status, description, comments,"
					+ " notes from npi where np=:pickingNumber order by ni", row, 0, -1)) {
				Map<String, Object> key = new HashMap<String, Object>();
				key.put("pickingNumber", item.remove("pickingNumber"));
				key.put("pickingItemNumber", item.remove("pickingItemNumber"));
				item.put("pk", Beans.create("bb.common.NonproductivePickingItemPK", key));
				items.add(Beans.create("bb.common.NonproductivePickingItemVO", item));
			}
			row.put("pickingItems", items);
			pickings.add(Beans.create("bb.common.NonproductivePickingVO", row));
		}
		return pickings;
	}

	public int getNonproductivePickingsCount(String pickingNumber, String status, String addressId,
			String pickingType, Date fromDate, Date toDate, String project) throws SQLException {
		Where where = pickingFilter(pickingNumber, status, addressId, pickingType, fromDate, toDate, project);
		return count("select count(*) from np" + where, where.params);
	}

	private static final String NPI_FROM = " from npi join np on np.np=npi.np";

	private static Where pickingItemFilter(String pickingNumber, String status, String addressId,
			String pickingType, Date fromDate, Date toDate, String partNumber, String partType, String partFrom,
			String project) {
		return pickingFilter(pickingNumber, status, addressId, pickingType, fromDate, toDate, project)
				.prefix("npi.pn", partNumber).equal("npi.pa", partType).equal("npi.pn_from", partFrom);
	}

	public Collection<Object> findNonproductivePickingItemResults(String pickingNumber, String status,
			String addressId, String pickingType, Date fromDate, Date toDate, String partNumber, String partType,
			String partFrom, String project, int first, int max) throws Exception {
		Where where = pickingItemFilter(pickingNumber, status, addressId, pickingType, fromDate, toDate, partNumber,
				partType, partFrom, project);
		return new ArrayList<Object>(Beans.createAll("bb.common.NonproductivePickingItemResult", db.query(
				"select npi.np as pickingNumber, npi.ni as pickingItemNumber, npi.pn as partNumber,"
						+ " npi.pa as partType, npi.pn_from as partFrom, npi.description, npi.qty as quantity,"
						+ " npi.isu as issuedQuantity, np.id, np.order_type as orderType, np.project, npi.status"
						+ NPI_FROM + where + " order by npi.np, npi.ni",
				where.params, first, max)));
	}

	public int getNonproductivePickingItemResultsCount(String pickingNumber, String status, String addressId,
			String pickingType, Date fromDate, Date toDate, String partNumber, String partType, String partFrom,
			String project) throws SQLException {
		Where where = pickingItemFilter(pickingNumber, status, addressId, pickingType, fromDate, toDate, partNumber,
				partType, partFrom, project);
		return count("select count(*)" + NPI_FROM + where, where.params);
	}

	private static final String ISSUED_FROM = " from npis s join np on np.np=s.np"
			+ " join npi on npi.np=s.np and npi.ni=s.ni";

	private static Where issuedFilter(Date fromDate, Date toDate, String departmentId, String pickingNumber,
			String pickingItemNumber, String partNumber, String partType, String partFrom, String orderNumber,
			String[] warehousesLike, String project) {
		return new Where().from("s.issue_date", fromDate).to("s.issue_date", toDate).equal("np.id", departmentId)
				.prefix("s.np", pickingNumber).equal("s.ni", pickingItemNumber).prefix("npi.pn", partNumber)
				.equal("npi.pa", partType).equal("npi.pn_from", partFrom).prefix("s.sh", orderNumber)
				.any("exists (select 1 from npis_loc l where l.sh=s.sh and l.si=s.si and l.whs like {})",
						warehousesLike)
				.prefix("np.project", project);
	}

	/** Parts issued for non-productive pickings, each with its locations and tracking numbers. */
	public List<Object> findNonproductivePickingIssuedItems(Date fromDate, Date toDate, String departmentId,
			String pickingNumber, String pickingItemNumber, String partNumber, String partType, String partFrom,
			String orderNumber, String[] warehousesLike, String project, int first, int max) throws Exception {
		Where where = issuedFilter(fromDate, toDate, departmentId, pickingNumber, pickingItemNumber, partNumber,
				partType, partFrom, orderNumber, warehousesLike, project);
		List<Object> issued = new ArrayList<Object>();
		for (Map<String, Object> row : db.query("select s.sh as orderNumber, s.si as itemNumber,"
				+ " s.np as pickingNumber, s.ni as pickingItemNumber, np.id as departmentId, npi.pn as partNumber,"
				+ " npi.pa as partType, npi.pn_from as partFrom, npi.description as partDesc,"
				+ " s.issue_date as dateIssue, s.qty as issuedQty, s.unit, s.picker, np.project,"
				+ " s.avg_cost as avgCost, round(s.qty*s.avg_cost, 2) as avgTotalAmount, s.std_cost as stdCost,"
				+ " round(s.qty*s.std_cost, 2) as stdTotalAmount, s.operator, s.gl as transactionNumber"
				+ ISSUED_FROM + where + " order by s.issue_date, s.sh, s.si", where.params, first, max)) {
			Map<String, Object> key = Params.of("sh", row.get("orderNumber"), "si", row.get("itemNumber"));
			row.put("locations", quantities(db.query("select locate as name, qty from npis_loc"
					+ " where sh=:sh and si=:si order by locate", key, 0, -1)));
			row.put("trackings", quantities(db.query("select tracking as name, qty from npis_trk"
					+ " where sh=:sh and si=:si order by tracking", key, 0, -1)));
			issued.add(Beans.create("bb.common.PartIssuedVO", row));
		}
		return issued;
	}

	/** name -> quantity as text. */
	private static Map<String, String> quantities(List<Map<String, Object>> rows) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (Map<String, Object> row : rows)
			map.put((String) row.get("name"), ((BigDecimal) row.get("qty")).toPlainString());
		return map;
	}

	public int getNonproductivePickingIssuedItemsCount(Date fromDate, Date toDate, String departmentId,
			String pickingNumber, String pickingItemNumber, String partNumber, String partType, String partFrom,
			String orderNumber, String[] warehousesLike, String project) throws SQLException {
		Where where = issuedFilter(fromDate, toDate, departmentId, pickingNumber, pickingItemNumber, partNumber,
				partType, partFrom, orderNumber, warehousesLike, project);
		return count("select count(*)" + ISSUED_FROM + where, where.params);
	}

	/** A PartIssuedTotalResult: issued quantity and amounts at average and standard cost. */
	public Object getNonproductivePickingIssueTotalResult(Date fromDate, Date toDate, String departmentId,
			String pickingNumber, String pickingItemNumber, String partNumber, String partType, String orderNumber,
			String[] warehousesLike, String project) throws Exception {
		Where where = issuedFilter(fromDate, toDate, departmentId, pickingNumber, pickingItemNumber, partNumber,
				partType, null, orderNumber, warehousesLike, project);
		return Beans.create("bb.common.PartIssuedTotalResult", db.query("select coalesce(sum(s.qty), 0) as issuedQty,"
				+ " coalesce(sum(round(s.qty*s.avg_cost, 2)), 0) as avgTotalAmount,"
				+ " coalesce(sum(round(s.qty*s.std_cost, 2)), 0) as stdTotalAmount" + ISSUED_FROM + where,
				where.params, 0, 1).get(0));
	}

	/**
	 * The open lines of the picking with the quantity left to ship (ordered less issued); null
	 * when there is no such picking, no lines when it is not open.
	 */
	public Object getNonproductivePickingShippingResult(String pickingNumber) throws Exception {
		List<Map<String, Object>> pickings = db.query("select np as orderNumber, id as addressId, status from np"
				+ " where np=:np", Params.of("np", pickingNumber), 0, 1);
		if (pickings.isEmpty())
			return null;
		Map<String, Object> picking = pickings.get(0);
		List<Object> items = new ArrayList<Object>();
		if ("OPEN".equalsIgnoreCase((String) picking.remove("status"))) {
			for (Map<String, Object> row : db.query("select ni as itemNumber, pn, pa, pn_from as partFrom,"
					+ " description, qty as quantity, qty - isu as quantityShip, unit, comments,"
					+ " notes as privateNotes from npi where np=:orderNumber and status='OPEN' and qty > isu"
					+ " order by ni", picking, 0, -1)) {
				row.put("partPk", Beans.create("bb.common.PartPK",
						Params.of("partNumber", row.remove("pn"), "partType", row.remove("pa"))));
				items.add(Beans.create("bb.common.ShippingItemResult", row));
			}
		}
		picking.put("shippingItems", items);
		return Beans.create("bb.common.ShippingResult", picking);
	}

	/**
	 * For a part (PartPK): its stock at each location that has some. For a part at a location
	 * (PartOnhandPK): its stock there, or null.
	 */
	public Object findPartOnhandByPk(Object pk) throws Exception {
		Map<String, Object> key = Beans.read(pk);
		String sql = "select pn, pa, locate, whs as warehouse, qty as onHandQuantity from pt_onhand"
				+ " where pn=:partNumber and pa=:partType";
		if (key.containsKey("location")) {
			List<Map<String, Object>> rows = db.query(sql + " and locate=:location", key, 0, 1);
			return rows.isEmpty() ? null : partOnhand(rows.get(0));
		}
		List<Object> stock = new ArrayList<Object>();
		for (Map<String, Object> row : db.query(sql + " and qty <> 0 order by locate", key, 0, -1))
			stock.add(partOnhand(row));
		return stock;
	}

	private static Object partOnhand(Map<String, Object> row) throws Exception {
		row.put("pk", Beans.create("bb.common.PartOnhandPK",
				Params.of("partNumber", row.remove("pn"), "partType", row.remove("pa"), "location", row.remove("locate"))));
		return Beans.create("bb.common.PartOnhandVO", row);
	}

	/** The number of parts in stock, their quantity and their value at average and standard cost. */
	public Object getInventoryTotalResult() throws Exception {
		return Beans.create("bb.common.InventoryTotalResult", db.query("select count(*) as partCount,"
				+ " coalesce(sum(onhand), 0) as totalQuantity,"
				+ " coalesce(sum(round(onhand*avg_cost, 2)), 0) as totalAvgCostAmount,"
				+ " coalesce(sum(round(onhand*std_cost, 2)), 0) as totalStdCostAmount from pt where onhand <> 0",
				null, 0, 1).get(0));
	}
}
