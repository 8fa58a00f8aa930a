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
}
