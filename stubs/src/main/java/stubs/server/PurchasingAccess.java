/*
 * Stand-in for the missing application server: the purchasing module's boilerplates (po_bp), the
 * rows of MPN price files (mpn_temp, ps_mpn) that become purchase orders (po, poi), and the parts
 * of a bill for MRP (bomi).
 */
package stubs.server;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PurchasingAccess {
	private final Session session;
	private final Database db;

	public PurchasingAccess(Session session) {
		this.session = session;
		this.db = session.getDb();
	}

	public boolean isPurchaseOrderBoilerplateExist(String boilerplateId) throws SQLException {
		return !db.query("select bp from po_bp where bp=:id", Params.of("id", boilerplateId), 0, 1).isEmpty();
	}

	/** Stores the boilerplate; its id must be one to three word characters and new. */
	public Object addPurchaseOrderBP(Object vo) throws Exception {
		Map<String, Object> bp = Beans.read(vo);
		String id = (String) bp.get("boilerplateId");
		if (id == null || !id.matches("\\w{1,3}"))
			throw new IllegalArgumentException("A boilerplate id is one to three letters or digits: " + id);
		if (isPurchaseOrderBoilerplateExist(id))
			throw new IllegalArgumentException("The boilerplate " + id + " exists already.");
		db.execute("insert into po_bp (bp, description, po_text) values (:boilerplateId, :description,"
				+ " :poBoilerplate)", bp);
		return Beans.create("bb.common.PurchaseOrderBoilerplateVO", db.query("select bp as boilerplateId,"
				+ " description, po_text as poBoilerplate from po_bp where bp=:boilerplateId", bp, 0, 1).get(0));
	}

	/** The user's imported rows, with the part chosen and the part the MPN was linked to before. */
	public Collection<Map<String, Object>> findAllMPNParts() throws SQLException {
		return new ArrayList<Map<String, Object>>(db.query("select t.ii, coalesce(t.upc, '') as upc, t.mpn,"
				+ " coalesce(t.mpn_des, '') as mpn_des, coalesce(t.pn, '') as pn, coalesce(t.pa, '') as pa,"
				+ " coalesce(t.ed, ps.ed, '') as ed, t.qty, coalesce(t.mpn_cost, 0) as mpn_cost,"
				+ " coalesce(pt.avg_cost, 0) as avg_cost, coalesce(t.mpn_price, 0) as mpn_price,"
				+ " coalesce(t.list_price, pt.list_price, 0) as list_price,"
				+ " coalesce((select m.pn from ps_mpn m where m.mpn=t.mpn order by m.pn, m.pa limit 1), '') as bb2_pn"
				+ " from mpn_temp t left join ps on ps.pn=t.pn and ps.pa=t.pa left join pt on pt.pn=t.pn and pt.pa=t.pa"
				+ " where t.luser=:user order by t.ii", Params.of("user", session.getUser()), 0, -1));
	}

	/**
	 * Replaces the user's imported rows. A row's part is the part number it names (of the first
	 * type that exists) or else the part its MPN is linked to.
	 */
	public void importTempMpn(final ArrayList<Map<String, Object>> rows) throws Exception {
		Params.inTransaction(db, new Params.Work<Void>() {
			public Void run() throws Exception {
				db.execute("delete from mpn_temp where luser=:user", Params.of("user", session.getUser()));
				for (Map<String, Object> imported : rows) {
					Map<String, Object> row = Params.of("user", session.getUser(), "upc", imported.get("upc"),
							"mpn", trim(imported.get("mpn")), "mpn_des", imported.get("mpn_des"),
							"qty", decimal(imported.get("qty")), "mpn_cost", decimal(imported.get("mpn_cost")),
							"mpn_price", decimal(imported.get("mpn_price")), "pn", trim(imported.get("pn")));
					List<Map<String, Object>> parts = Params.blank((String) row.get("pn"))
							? db.query("select pn, pa from ps_mpn where mpn=:mpn order by pn, pa", row, 0, 1)
							: db.query("select pn, pa from ps where pn=:pn order by pa", row, 0, 1);
					row.put("pn", parts.isEmpty() ? null : parts.get(0).get("pn"));
					row.put("pa", parts.isEmpty() ? null : parts.get(0).get("pa"));
					db.execute("insert into mpn_temp (luser, upc, mpn, mpn_des, qty, mpn_cost, mpn_price, pn, pa)"
							+ " values (:user, :upc, :mpn, :mpn_des, :qty, :mpn_cost, :mpn_price, :pn, :pa)", row);
				}
				return null;
			}
		});
	}

	/**
	 * Saves the edited rows: a deleted row goes; another keeps its part, description and prices,
	 * its part is linked to its MPN, and the part takes the row's description and, when it was
	 * changed, its list price.
	 */
	public void saveMPNPart(final ArrayList<Map<String, Object>> rows) throws Exception {
		Params.inTransaction(db, new Params.Work<Void>() {
			public Void run() throws Exception {
				for (Map<String, Object> edited : rows) {
					Map<String, Object> row = Params.of("user", session.getUser(), "ii", edited.get("ii"),
							"mpn", trim(edited.get("mpn")), "mpn_des", edited.get("mpn_des"), "pn", trim(edited.get("pn")),
							"pa", trim(edited.get("pa")), "ed", edited.get("ed"),
							"mpn_cost", decimal(edited.get("mpn_cost")), "mpn_price", decimal(edited.get("mpn_price")),
							"list_price", decimal(edited.get("list_price")));
					if (Boolean.TRUE.equals(edited.get("deleted"))) {
						db.execute("delete from mpn_temp where ii=:ii and luser=:user", row);
						continue;
					}
					boolean hasPart = !Params.blank((String) row.get("pn")) && !Params.blank((String) row.get("pa"));
					if (hasPart && db.query("select pn from ps where pn=:pn and pa=:pa", row, 0, 1).isEmpty())
						throw new IllegalArgumentException("No part " + row.get("pn") + "," + row.get("pa") + ".");
					db.execute("update mpn_temp set mpn_des=:mpn_des, pn=:pn, pa=:pa, ed=:ed, mpn_cost=:mpn_cost,"
							+ " mpn_price=:mpn_price, list_price=:list_price where ii=:ii and luser=:user", row);
					if (!hasPart)
						continue;
					if (!Params.blank((String) row.get("mpn")))
						db.execute("insert ignore into ps_mpn (mpn, pn, pa) values (:mpn, :pn, :pa)", row);
					if (!Params.blank((String) row.get("ed")))
						db.execute("update ps set ed=:ed where pn=:pn and pa=:pa", row);
					BigDecimal before = decimal(edited.get("orignal_list_price"));
					BigDecimal price = (BigDecimal) row.get("list_price");
					if (price != null && (before == null || price.compareTo(before) != 0))
						db.execute("insert into pt (pn, pa, list_price) values (:pn, :pa, :list_price)"
								+ " on duplicate key update list_price=:list_price", row);
				}
				return null;
			}
		});
	}

	/**
	 * A purchase order to the vendor (an address that exists) of the user's imported rows that
	 * have a part, at the MPN cost; the imported rows are emptied. Returns the order number.
	 */
	public String addPurchaseOrderByMPNPart(final String vendorId) throws Exception {
		if (Params.blank(vendorId) || db.query("select id from ab where id=:id", Params.of("id", vendorId), 0, 1)
				.isEmpty())
			throw new IllegalArgumentException("No vendor " + vendorId + ".");
		return Params.inTransaction(db, new Params.Work<String>() {
			public String run() throws Exception {
				List<Map<String, Object>> rows = db.query("select t.pn, t.pa, coalesce(t.ed, ps.ed) as description,"
						+ " coalesce(t.qty, 0) as qty, coalesce(t.mpn_cost, 0) as price from mpn_temp t"
						+ " join ps on ps.pn=t.pn and ps.pa=t.pa where t.luser=:user order by t.ii",
						Params.of("user", session.getUser()), 0, -1);
				if (rows.isEmpty())
					throw new IllegalArgumentException("None of the imported rows has a part.");
				String po = OrderNumbers.next(db, "PO", 6);
				Date today = new java.sql.Date(System.currentTimeMillis());
				db.execute("insert into po (po, id, po_date) values (:po, :id, :today)",
						Params.of("po", po, "id", vendorId, "today", today));
				int item = 0;
				for (Map<String, Object> row : rows) {
					row.put("po", po);
					row.put("pi", String.format("%03d", ++item));
					row.put("today", today);
					db.execute("insert into poi (po, pi, pn, pa, description, qty, price, delivery, status)"
							+ " values (:po, :pi, :pn, :pa, :description, :qty, :price, :today, 'OPEN')", row);
				}
				db.execute("delete from mpn_temp where luser=:user", Params.of("user", session.getUser()));
				return po;
			}
		});
	}

	/**
	 * The MRP lines of the parts (PartPK): each part's basic data, its stock, what is open on
	 * purchase orders and what open pickings and open work order items still need issued.
	 */
	public Collection<Object> findMrpItemResults(ArrayList<Object> parts) throws Exception {
		EngAccess eng = new EngAccess(session);
		List<Object> result = new ArrayList<Object>();
		for (Object part : parts) {
			Map<String, Object> row = db.query("select (select coalesce(sum(onhand), 0) from pt where pn=:partNumber"
					+ " and pa=:partType) as onHand, (select coalesce(sum(qty-rcv), 0) from poi where pn=:partNumber"
					+ " and pa=:partType and status='OPEN' and qty>rcv) as onOrder, (select coalesce(sum(qty-isu), 0)"
					+ " from npi where pn=:partNumber and pa=:partType and status='OPEN' and qty>isu) + (select"
					+ " coalesce(sum(s.qty-s.isu), 0) from wois s join woi i on i.wo=s.wo and i.wi=s.wi where"
					+ " s.pn=:partNumber and s.pa=:partType and i.status in ('OPEN', 'SETUP') and s.qty>s.isu) as demand",
					Beans.read(part), 0, 1).get(0);
			row.put("part", part);
			row.put("partBasicInfo", eng.getPartBasicInfo(part));
			result.add(Beans.create("bb.common.MrpItemResult", row));
		}
		return result;
	}

	/** The bill's part and the parts of its bill and sub-bills down to the agent's level, each once. */
	public Collection<Object> getPartPKList(Object agent) throws Exception {
		Map<String, Object> question = Beans.read(agent);
		Map<String, Object> bill = Beans.read(question.get("billPk"));
		int levels = ((Number) question.get("level")).intValue();
		Set<List<String>> parts = new LinkedHashSet<List<String>>();
		List<List<String>> level = new ArrayList<List<String>>();
		level.add(java.util.Arrays.asList((String) bill.get("billNumber"), (String) bill.get("billType")));
		parts.addAll(level);
		for (int depth = 0; depth < levels && !level.isEmpty(); depth++) {
			List<List<String>> next = new ArrayList<List<String>>();
			for (List<String> parent : level)
				for (Map<String, Object> row : db.query("select pn, pa from bomi where bill_no=:no and bill_type=:type"
						+ " order by line", Params.of("no", parent.get(0), "type", parent.get(1)), 0, -1)) {
					List<String> part = java.util.Arrays.asList((String) row.get("pn"), (String) row.get("pa"));
					if (parts.add(part))
						next.add(part);
				}
			level = next;
		}
		List<Object> keys = new ArrayList<Object>();
		for (List<String> part : parts)
			keys.add(Beans.create("bb.common.PartPK", Params.of("partNumber", part.get(0), "partType", part.get(1))));
		return keys;
	}

	private static String trim(Object text) {
		return text == null ? null : text.toString().trim();
	}

	private static BigDecimal decimal(Object value) {
		if (value == null || value.toString().trim().isEmpty())
			return null;
		return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString().trim());
	}
}
