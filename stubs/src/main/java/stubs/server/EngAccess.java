/*
 * Stand-in for the missing application server: the engineering module's drawings (dwf) and bills
 * of material (bomi with the part summary ps and inventory pt).
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EngAccess {
	private final Session session;
	private final Database db;

	public EngAccess(Session session) {
		this.session = session;
		this.db = session.getDb();
	}

	public Collection<Object> findPartDwfFullMatch(String partNumber, String partType, String partFrom,
			String drawing, boolean drawingPrefix, int first, int max) throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		String where = dwfFilter(partNumber, partType, partFrom, drawing, drawingPrefix, params);
		return Beans.createAll("bb.common.DwfDrawingVO", db.query("select ii, pn as partNumber, pa as partType,"
				+ " pn_from as partFrom, drawing, rev as revision, description, file_name as fileName from dwf" + where
				+ " order by drawing, rev", params, first, max));
	}

	public int getPartDwfCountFullMatch(String partNumber, String partType, String partFrom, String drawing,
			boolean drawingPrefix) throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		String where = dwfFilter(partNumber, partType, partFrom, drawing, drawingPrefix, params);
		return ((Number) db.query("select count(*) as total from dwf" + where, params, 0, 1).get(0).get("total"))
				.intValue();
	}

	/** Exactly this part (a null type or part from counts as blank); a blank drawing matches all. */
	private static String dwfFilter(String partNumber, String partType, String partFrom, String drawing,
			boolean drawingPrefix, HashMap<String, Object> params) {
		params.put("pn", partNumber);
		params.put("pa", partType == null ? "" : partType);
		params.put("pn_from", partFrom == null ? "" : partFrom);
		String where = " where pn=:pn and pa=:pa and pn_from=:pn_from";
		if (!Params.blank(drawing)) {
			where += drawingPrefix ? " and drawing like :drawing" : " and drawing=:drawing";
			params.put("drawing", drawingPrefix ? drawing.trim() + "%" : drawing.trim());
		}
		return where;
	}

	/** The bill's items in line order, each with its part's summary and quantity on hand. */
	public Collection<Object> findBillItemOnHandWithPartInfoByBillPk(Object billPk, String languageCode,
			boolean onlyBills, String partNumberLike) throws Exception {
		Map<String, Object> params = Beans.read(billPk);
		String sql = "select b.pn, b.pa, ps.ed as description, ps.bom as bill, ps.make_buy as makeBuy,"
				+ " b.qty as partQuantity, pt.onhand from bomi b left join ps on ps.pn=b.pn and ps.pa=b.pa"
				+ " left join pt on pt.pn=b.pn and pt.pa=b.pa where b.bill_no=:billNumber"
				+ " and b.bill_type=coalesce(:billType, '')";
		if (onlyBills)
			sql += " and ps.bom='bom'";
		if (!Params.blank(partNumberLike)) {
			sql += " and b.pn like :pn";
			params.put("pn", partNumberLike.trim() + "%");
		}
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> row : db.query(sql + " order by b.line", params, 0, -1)) {
			Object part = Beans.create("bb.common.PartPK", Params.of("partNumber", row.remove("pn"), "partType",
					row.remove("pa")));
			Object item = Beans.create("bb.common.BillItemOnHandWithPartInfoResult", row);
			Beans.set(item, "partPk", part);
			items.add(item);
		}
		return items;
	}

	private static final String PART_COLUMNS = "select ps.pn as partNumber, ps.pa as partType, ps.unit, ps.traceable,"
			+ " pt.avg_cost as averageCost, pt.list_price as listPrice from ps left join pt on pt.pn=ps.pn and pt.pa=ps.pa";

	/** The part (PartVO) with its stock unit and inventory data, or null. */
	public Object findPart(Object partPk) throws Exception {
		List<Object> parts = parts(" where ps.pn=:partNumber and ps.pa=coalesce(:partType, '')", Beans.read(partPk));
		return parts.isEmpty() ? null : parts.get(0);
	}

	/** Whether the part exists; without a type, whether any part has the number. */
	public boolean isPartExist(Object partPk) throws Exception {
		Map<String, Object> key = Beans.read(partPk);
		String where = Params.blank((String) key.get("partType")) ? " where pn=:partNumber"
				: " where pn=:partNumber and pa=:partType";
		return !db.query("select pn from ps" + where + " and isdeleted=0", key, 0, 1).isEmpty();
	}

	/** The parts (PartVO) of the number, of every type. */
	public List<Object> findPartPKByPartNumber(String partNumber) throws Exception {
		return parts(" where ps.pn=:pn and ps.isdeleted=0 order by ps.pa", Params.of("pn", partNumber));
	}

	/** The parts (PartVO) that the manufacturer part number stands for (table ps_mpn). */
	public List<Object> findPartPKByMpn(String mpn) throws Exception {
		return parts(" join ps_mpn m on m.pn=ps.pn and m.pa=ps.pa where m.mpn=:mpn and ps.isdeleted=0"
				+ " order by ps.pn, ps.pa", Params.of("mpn", mpn == null ? null : mpn.trim()));
	}

	private List<Object> parts(String where, Map<String, Object> params) throws Exception {
		List<Object> parts = new ArrayList<Object>();
		for (Map<String, Object> row : db.query(PART_COLUMNS + where, params, 0, -1)) {
			Map<String, Object> part = new HashMap<String, Object>();
			part.put("pk", Beans.create("bb.common.PartPK", row));
			part.put("partUnit", row.get("unit"));
			part.put("traceable", row.get("traceable"));
			part.put("partInventory", row.get("listPrice") == null ? null : Beans.create("bb.common.PartInventoryVO", row));
			parts.add(Beans.create("bb.common.PartVO", part));
		}
		return parts;
	}

	/** The part's basic data (PartBasicInfo), its drawing the latest of the part's drawings; or null. */
	public Object getPartBasicInfo(Object partPk) throws Exception {
		List<Map<String, Object>> rows = db.query("select ps.pn, ps.pa, ps.rev as revision, ps.hold,"
				+ " (select d.drawing from dwf d where d.pn=ps.pn and d.pa=ps.pa order by d.rev desc, d.ii desc limit 1)"
				+ " as drawing, ps.ed as description, ps.make_buy as makeBuy, ps.bom as bill, ps.weight,"
				+ " ps.weight_unit as weightUnit, ps.unit as partUnit from ps where ps.pn=:partNumber"
				+ " and ps.pa=coalesce(:partType, '')", Beans.read(partPk), 0, 1);
		if (rows.isEmpty())
			return null;
		Map<String, Object> row = rows.get(0);
		row.put("partPk", Beans.create("bb.common.PartPK",
				Params.of("partNumber", row.remove("pn"), "partType", row.remove("pa"))));
		return Beans.create("bb.common.PartBasicInfo", row);
	}

	/** The part's inventory data (PartInventoryVO: average cost, list price), or null. */
	public Object getPartInventoryByPk(Object partPk) throws Exception {
		List<Map<String, Object>> rows = db.query("select avg_cost as averageCost, list_price as listPrice from pt"
				+ " where pn=:partNumber and pa=coalesce(:partType, '')", Beans.read(partPk), 0, 1);
		return rows.isEmpty() ? null : Beans.create("bb.common.PartInventoryVO", rows.get(0));
	}
}

