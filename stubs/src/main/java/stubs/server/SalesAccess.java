/*
 * Stand-in for the missing application server: the sales module's customer part catalogs
 * (sg_cc over the parts in ps), with each customer's catalog rule.
 */
package stubs.server;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SalesAccess {
	private static final String RESULT = "bb.common.SGPartCatalogResult";
	private static final String PART_COLUMNS = "ps.pn as partNumber, ps.pa as partType,"
			+ " ps.commodity_code as commodityCode, ps.rev as revision, ps.rev_date as revisionDate,"
			+ " exists (select 1 from dwf where dwf.pn=ps.pn and dwf.pa=ps.pa) as drawing,"
			+ " exists (select 1 from wi_pic p where p.pn=ps.pn and p.pa=ps.pa) as havePicture, ps.bom as bill,"
			+ " ps.weight, ps.weight_unit as weightUnit, ps.unit, ps.ed as description";
	private static final String CATALOG_FROM = " from sg_cc c join ps on ps.pn=c.pn and ps.pa=c.pa"
			+ " where c.cust_id=:customerId and c.pn<>''";
	/** The part properties a rule may name, and their columns. */
	private static final Map<String, String> RULE_COLUMNS = new HashMap<String, String>();
	static {
		RULE_COLUMNS.put("ps.pk.partNumber", "ps.pn");
		RULE_COLUMNS.put("ps.pk.partType", "ps.pa");
		RULE_COLUMNS.put("ps.commodityCode", "ps.commodity_code");
		RULE_COLUMNS.put("ps.productCode", "ps.product_code");
		RULE_COLUMNS.put("ps.description", "ps.ed");
	}
	/** One condition of a rule: [AND|OR] property operator ['value' with '' for a quote]. */
	private static final Pattern RULE_CONDITION = Pattern.compile("\\G\\s*(?:(AND|OR)\\s+)?(ps(?:\\.\\w+)+)\\s+"
			+ "(is not null|is null|not like|like|<>|>=|<=|=|>|<)\\s*(?:'((?:[^']|'')*)')?\\s*",
			Pattern.CASE_INSENSITIVE);

	private final Database db;

	public SalesAccess(Session session) {
		this.db = session.getDb();
	}

	/** The catalog filter: blank for all, else a commodity code. */
	private static String catalogFilter(String catalog, Map<String, Object> params) {
		params.put("catalog", catalog == null ? "" : catalog.trim());
		return " and (:catalog='' or ps.commodity_code=:catalog)";
	}

	public Collection<Object> findSGPartCatalogResultsforCustomerID(String customerId, String catalog, int first,
			int max) throws Exception {
		HashMap<String, Object> params = Params.of("customerId", customerId);
		return new ArrayList<Object>(Beans.createAll(RESULT, db.query("select c.cust_id as custID, " + PART_COLUMNS
				+ ", c.comments" + CATALOG_FROM + catalogFilter(catalog, params) + " order by ps.pn, ps.pa", params,
				first, max)));
	}

	public int getSGPartCatalogResultsforCustomerIDCount(String customerId, String catalog) throws SQLException {
		HashMap<String, Object> params = Params.of("customerId", customerId);
		return ((Number) db.query("select count(*) as n" + CATALOG_FROM + catalogFilter(catalog, params), params, 0, 1)
				.get(0).get("n")).intValue();
	}

	public Collection<Object> getSGPartCatalogResultsforCustomerID(String customerId, String catalog)
			throws Exception {
		return findSGPartCatalogResultsforCustomerID(customerId, catalog, 0, -1);
	}

	/** The parts (not deleted) that the customer's rule matches. */
	public Collection<Object> findSGPartCatalogResultsforCustomerIDAndMultiCondition(String customerId,
			String catalog) throws Exception {
		String rule = getSGPartCatalogConditionDescForCustomerID(customerId);
		if (rule.trim().isEmpty())
			return new ArrayList<Object>();
		HashMap<String, Object> params = Params.of("customerId", customerId);
		String condition = ruleSql(rule, params);
		return new ArrayList<Object>(Beans.createAll(RESULT, db.query("select :customerId as custID, " + PART_COLUMNS
				+ " from ps where ps.isdeleted=0 and (" + condition + ")" + catalogFilter(catalog, params)
				+ " order by ps.pn, ps.pa", params, 0, -1)));
	}

	/**
	 * The rule as SQL over ps, its values as parameters; a rule that is not a list of conditions
	 * on the known properties is refused.
	 */
	static String ruleSql(String rule, Map<String, Object> params) {
		StringBuilder sql = new StringBuilder();
		Matcher m = RULE_CONDITION.matcher(rule);
		int end = 0;
		while (end < rule.length() && m.find() && m.start() == end && m.end() > end) {
			end = m.end();
			String column = RULE_COLUMNS.get(m.group(2));
			String operator = m.group(3).toLowerCase();
			boolean noValue = operator.endsWith("null");
			if (column == null || noValue != (m.group(4) == null))
				throw new IllegalArgumentException("Not a catalog rule: " + rule);
			if (sql.length() > 0)
				sql.append(m.group(1) == null ? " and " : " " + m.group(1).toLowerCase() + " ");
			sql.append(column).append(' ').append(operator);
			if (!noValue) {
				String name = "rule" + params.size();
				params.put(name, m.group(4).replace("''", "'"));
				sql.append(" :").append(name);
			}
		}
		if (end < rule.replaceAll("\\s+$", "").length() || sql.length() == 0)
			throw new IllegalArgumentException("Not a catalog rule: " + rule);
		return sql.toString();
	}

	public String getSGPartCatalogConditionDescForCustomerID(String customerId) throws SQLException {
		List<Map<String, Object>> rows = db.query("select condition_des from sg_cc where cust_id=:customerId"
				+ " and pn='' and pa=''", Params.of("customerId", customerId), 0, 1);
		String rule = rows.isEmpty() ? null : (String) rows.get(0).get("condition_des");
		return rule == null ? "" : rule;
	}

	private static Where availableFilter(String customerId, String partFrom, String partTo, String commodityCode,
			String description, String productCode, boolean notInCatalog) {
		Where where = new Where().and("ps.isdeleted=0").atLeast("ps.pn", partFrom).atMost("ps.pn", partTo)
				.prefix("ps.commodity_code", commodityCode).prefix("ps.ed", description)
				.prefix("ps.product_code", productCode);
		if (notInCatalog) {
			where.params.put("customerId", customerId);
			where.and("not exists (select 1 from sg_cc c where c.cust_id=:customerId and c.pn=ps.pn and c.pa=ps.pa)");
		}
		return where;
	}

	/** PartBasicInfo of the parts that may go into the customer's catalog. */
	public Collection<Object> findAvailablePartsForCGCustomer(String customerId, String partFrom, String partTo,
			String commodityCode, String description, String productCode, boolean notInCatalog, int first, int max)
			throws Exception {
		Where where = availableFilter(customerId, partFrom, partTo, commodityCode, description, productCode,
				notInCatalog);
		List<Object> parts = new ArrayList<Object>();
		for (Map<String, Object> row : db.query("select ps.pn, ps.pa, ps.rev as revision, ps.ed as description,"
				+ " ps.make_buy as makeBuy, ps.bom as bill, ps.weight, ps.weight_unit as weightUnit,"
				+ " ps.unit as partUnit from ps" + where + " order by ps.pn, ps.pa", where.params, first, max)) {
			row.put("partPk", Beans.create("bb.common.PartPK",
					Params.of("partNumber", row.remove("pn"), "partType", row.remove("pa"))));
			parts.add(Beans.create("bb.common.PartBasicInfo", row));
		}
		return parts;
	}

	public int getAvailablePartsForCGCustomerCount(String customerId, String partFrom, String partTo,
			String commodityCode, String description, String productCode, boolean notInCatalog) throws SQLException {
		Where where = availableFilter(customerId, partFrom, partTo, commodityCode, description, productCode,
				notInCatalog);
		return ((Number) db.query("select count(*) as n from ps" + where, where.params, 0, 1).get(0).get("n"))
				.intValue();
	}

	/** Adds the parts (PartCatalogPK) that exist; with replace, the parts added before go first. */
	public void addSGCustomerCatalog(final String customerId, final ArrayList<Object> parts, final boolean replace)
			throws Exception {
		if (Params.blank(customerId))
			throw new IllegalArgumentException("No customer.");
		Params.inTransaction(db, new Params.Work<Void>() {
			public Void run() throws Exception {
				if (replace)
					db.execute("delete from sg_cc where cust_id=:customerId and pn<>''",
							Params.of("customerId", customerId));
				for (Object part : parts) {
					Map<String, Object> row = Beans.read(part);
					row.put("customerId", customerId);
					if (row.get("partFrom") == null)
						row.put("partFrom", "INVENTORY");
					if (db.query("select pn from ps where pn=:partNumber and pa=:partType", row, 0, 1).isEmpty())
						throw new IllegalArgumentException("No part " + row.get("partNumber") + ","
								+ row.get("partType") + ".");
					db.execute("insert ignore into sg_cc (cust_id, pn, pa, pn_from)"
							+ " values (:customerId, :partNumber, :partType, :partFrom)", row);
				}
				return null;
			}
		});
	}

	public void deleteSGCustomerCatalog(Object pk) throws Exception {
		db.execute("delete from sg_cc where cust_id=:customerId and pn=:partNumber and pa=:partType"
				+ " and pn_from=:partFrom", Beans.read(pk));
	}

	/**
	 * Saves the comments of a catalog part; on the rule row (empty part) saves the rule, which must
	 * be one that can run, or removes it when blank.
	 */
	public void updateSGCustomerCatalog(Object vo) throws Exception {
		Map<String, Object> row = Beans.read(vo);
		Map<String, Object> key = Beans.read(row.get("pk"));
		key.put("comments", row.get("comments"));
		if (key.get("partFrom") == null)
			key.put("partFrom", "INVENTORY");
		if (Params.blank((String) key.get("partNumber")) && Params.blank((String) key.get("partType"))) {
			String rule = (String) row.get("conditionDes");
			if (Params.blank(rule)) {
				db.execute("delete from sg_cc where cust_id=:customerId and pn='' and pa=''", key);
				return;
			}
			ruleSql(rule, new HashMap<String, Object>());
			key.put("rule", rule);
			db.execute("insert into sg_cc (cust_id, pn, pa, pn_from, comments, condition_des)"
					+ " values (:customerId, '', '', :partFrom, :comments, :rule)"
					+ " on duplicate key update comments=:comments, condition_des=:rule", key);
			return;
		}
		if (db.execute("update sg_cc set comments=:comments where cust_id=:customerId and pn=:partNumber"
				+ " and pa=:partType and pn_from=:partFrom", key) == 0
				&& db.query("select pn from sg_cc where cust_id=:customerId and pn=:partNumber and pa=:partType"
						+ " and pn_from=:partFrom", key, 0, 1).isEmpty())
			throw new IllegalArgumentException("The part " + key.get("partNumber") + " is not in the catalog of "
					+ key.get("customerId") + ".");
	}
}
