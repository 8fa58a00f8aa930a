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
	 * Ships lines of an open picking (ShipperItemAgent: item number and its locations with
	 * quantities): one shipper with a line per picking line, the stock taken off each location,
	 * the issued quantity raised; a line is CLOSED once all is issued, the picking once all lines
	 * are. A quantity not positive, over what is left to ship or over the stock there fails it all.
	 * Returns the shipper number.
	 */
	public String shipNonproductivePicking(final String pickingNumber, final ArrayList<Object> agents,
			final String picker) throws Exception {
		return Params.inTransaction(db, new Params.Work<String>() {
			public String run() throws Exception {
				List<Map<String, Object>> np = db.query("select np, status from np where np=:np for update",
						Params.of("np", pickingNumber), 0, 1);
				if (np.isEmpty() || !"OPEN".equalsIgnoreCase((String) np.get(0).get("status")))
					throw new IllegalArgumentException("Picking " + pickingNumber + " is not open.");
				String sh = OrderNumbers.next(db, "S", 7);
				int line = 0;
				for (Object agent : agents) {
					Map<String, Object> item = Beans.read(agent);
					List<Map<String, Object>> rows = db.query("select np, ni, pn, pa, unit, qty, isu, std_cost,"
							+ " (select avg_cost from pt where pt.pn=npi.pn and pt.pa=npi.pa) as avg_cost from npi"
							+ " where np=:np and ni=:ni and status='OPEN' for update",
							Params.of("np", pickingNumber, "ni", item.get("itemNumber")), 0, 1);
					if (rows.isEmpty())
						throw new IllegalArgumentException("Line " + item.get("itemNumber") + " is not open.");
					Map<String, Object> row = rows.get(0);
					BigDecimal total = BigDecimal.ZERO;
					Map<String, Object> key = Params.of("sh", sh, "si", String.format("%03d", ++line));
					for (Object detail : (Collection<?>) item.get("shipperItemDetails")) {
						Map<String, Object> d = Beans.read(detail);
						BigDecimal qty = (BigDecimal) d.get("quantity");
						if (qty == null || qty.signum() == 0)
							continue;
						if (qty.signum() < 0)
							throw new IllegalArgumentException("Quantity " + qty + " is not positive.");
						Map<String, Object> loc = Params.of("pn", row.get("pn"), "pa", row.get("pa"), "locate",
								d.get("location"), "qty", qty);
						List<Map<String, Object>> onhand = db.query("select whs, qty from pt_onhand where pn=:pn"
								+ " and pa=:pa and locate=:locate for update", loc, 0, 1);
						if (onhand.isEmpty() || ((BigDecimal) onhand.get(0).get("qty")).compareTo(qty) < 0)
							throw new IllegalArgumentException("Not enough " + row.get("pn") + " at " + d.get("location") + ".");
						db.execute("update pt_onhand set qty=qty-:qty where pn=:pn and pa=:pa and locate=:locate", loc);
						db.execute("update pt set onhand=onhand-:qty where pn=:pn and pa=:pa", loc);
						loc.putAll(key);
						loc.put("whs", onhand.get(0).get("whs"));
						db.execute("insert into npis_loc (sh, si, locate, whs, qty) values (:sh, :si, :locate, :whs, :qty)",
								loc);
						total = total.add(qty);
					}
					BigDecimal left = ((BigDecimal) row.get("qty")).subtract((BigDecimal) row.get("isu"));
					if (total.signum() == 0)
						continue;
					if (total.compareTo(left) > 0)
						throw new IllegalArgumentException("Line " + row.get("ni") + ": " + total.toPlainString()
								+ " is more than the " + left.toPlainString() + " left to ship.");
					row.putAll(key);
					row.put("shipped", total);
					row.put("now", new Date());
					row.put("picker", picker);
					row.put("operator", session.getUser());
					row.put("avg_cost", row.get("avg_cost") == null ? BigDecimal.ZERO : row.get("avg_cost"));
					db.execute("insert into npis (sh, si, np, ni, issue_date, qty, unit, avg_cost, std_cost, picker,"
							+ " operator) values (:sh, :si, :np, :ni, :now, :shipped, :unit, :avg_cost, :std_cost,"
							+ " :picker, :operator)", row);
					db.execute("update npi set isu=isu+:shipped, status=if(isu>=qty, 'CLOSED', status)"
							+ " where np=:np and ni=:ni", row);
				}
				if (line == 0 || db.query("select 1 from npis where sh=:sh", Params.of("sh", sh), 0, 1).isEmpty())
					throw new IllegalArgumentException("Nothing to ship.");
				db.execute("update np set status='CLOSED' where np=:np and not exists (select 1 from npi"
						+ " where npi.np=np.np and npi.status='OPEN')", Params.of("np", pickingNumber));
				return sh;
			}
		});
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

	/**
	 * The parts in stock or on order: on order is what open purchase order lines have still to
	 * receive, on demand what sales order lines have still to ship; the last in and out dates come
	 * from the inventory history.
	 */
	private static final String INVENTORY_FROM = " from pt join ps on ps.pn=pt.pn and ps.pa=pt.pa"
			+ " left join (select pn, pa, sum(qty-rcv) as q from poi where status='OPEN' group by pn, pa) o"
			+ " on o.pn=pt.pn and o.pa=pt.pa where ps.isdeleted=0 and (pt.onhand<>0 or o.q>0)";

	public Collection<Object> findInventoryList(int first, int max) throws Exception {
		List<Object> result = new ArrayList<Object>();
		for (Map<String, Object> row : db.query("select pt.pn, pt.pa, ps.ed as description, ps.buyer as buyercode,"
				+ " ps.commodity_code as commodityCode, pt.onhand, coalesce(o.q, 0) as onOrder,"
				+ " (select coalesce(sum(soi.qty-coalesce((select sum(sh.qty) from so_ship sh where sh.so=soi.so"
				+ " and sh.si=soi.si), 0)), 0) from soi where soi.pn=pt.pn and soi.pa=pt.pa) as onDemand,"
				+ " pt.min_qty as minQty, pt.max_qty as maxQty, (select group_concat(l.locate order by l.locate)"
				+ " from pt_onhand l where l.pn=pt.pn and l.pa=pt.pa and l.qty<>0) as location, pt.avg_cost as cost,"
				+ " pt.list_price as listPrice, (select max(h.his_date) from pt_history h where h.pn=pt.pn and h.pa=pt.pa"
				+ " and h.qty>0) as lastInDate, (select max(h.his_date) from pt_history h where h.pn=pt.pn and h.pa=pt.pa"
				+ " and h.qty<0) as lastOutDate" + INVENTORY_FROM + " order by pt.pn, pt.pa", null, first, max)) {
			row.put("part", Beans.create("bb.common.PartPK", Params.of("partNumber", row.remove("pn"), "partType", row.remove("pa"))));
			result.add(Beans.create("bb.common.InventoryListResult", row));
		}
		return result;
	}

	public int getInventoryListCount() throws SQLException {
		return count("select count(*)" + INVENTORY_FROM, null);
	}
}
