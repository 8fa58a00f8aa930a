/*
 * Stand-in for the missing application server: the company-setting module's company settings,
 * generic SQL, app-table and app-property calls, run for real against the login's database.
 */
package stubs.server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.sql.Connection;
import java.sql.SQLException;

public class CompanySettingAccess {
	protected final Session session;
	protected final Database db;

	public CompanySettingAccess(Session session) {
		this.session = session;
		this.db = session.getDb();
	}

	public Collection<Map<String, Object>> findAppDataBySql(String sql, HashMap<String, Object> params, int first,
			int max) throws SQLException {
		return new ArrayList<Map<String, Object>>(db.query(sql, params, first, max));
	}

	/** A count grouped by its outer query (not a subquery) counts its groups. */
	public int getAppDataCountBySql(String sql, HashMap<String, Object> params) throws SQLException {
		String outer = sql, inner;
		while (!(inner = outer.replaceAll("\\([^()]*\\)", "")).equals(outer))
			outer = inner;
		if (outer.matches("(?is).*\\bgroup\\s+by\\b.*"))
			sql = "select count(*) from (" + sql + ") as grouped";
		List<Map<String, Object>> rows = db.query(sql, params, 0, 1);
		if (rows.isEmpty())
			return 0;
		Object value = rows.get(0).values().iterator().next();
		return value == null ? 0 : ((Number) value).intValue();
	}

	public void updateAppData(String sql, HashMap<String, Object> params) throws SQLException {
		db.execute(sql, params);
	}

	/** Each item is {sql} or {sql, params}; all of them or none. */
	@SuppressWarnings("unchecked")
	public void updateAppData(ArrayList<Object[]> batch) throws SQLException {
		Connection con = db.getConnection();
		con.setAutoCommit(false);
		try {
			for (Object[] item : batch)
				db.execute((String) item[0], item.length > 1 ? (Map<String, Object>) item[1] : null);
			con.commit();
		} catch (SQLException ex) {
			con.rollback();
			throw ex;
		} finally {
			con.setAutoCommit(true);
		}
	}

	public void executeSql(String sql) throws SQLException {
		db.execute(sql, null);
	}

	/** The first row as text, each column as "label value". */
	public Object queryBySql(String sql) throws SQLException {
		List<Map<String, Object>> rows = db.query(sql, null, 0, 1);
		if (rows.isEmpty())
			return null;
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Object> e : rows.get(0).entrySet())
			text.append(text.length() == 0 ? "" : " ").append(e.getKey()).append(' ').append(e.getValue());
		return text.toString();
	}

	/** The rows of each query in turn; "[alias]" names a column. */
	public Collection<Object> findCustomSearchResult(ArrayList<String> sqls, HashMap<String, Object> params,
			Object unused, int first, int max) throws SQLException {
		List<Object> rows = new ArrayList<Object>();
		for (String sql : sqls)
			rows.addAll(db.query(customSql(sql), params, 0, -1));
		int from = Math.min(Math.max(first, 0), rows.size());
		int to = max < 0 || (long) from + max > rows.size() ? rows.size() : from + max;
		return new ArrayList<Object>(rows.subList(from, to));
	}

	public int getCustomSearchResultCount(ArrayList<String> sqls, HashMap<String, Object> params)
			throws SQLException {
		int count = 0;
		for (String sql : sqls)
			count += getAppDataCountBySql(customSql(sql), params);
		return count;
	}

	private static String customSql(String sql) {
		return sql.replaceAll("\\[(\\w+)\\]", "`$1`");
	}

	public void createAppTable(String table, String definition) throws SQLException {
		db.execute("CREATE TABLE IF NOT EXISTS " + name(table) + " " + definition, null);
	}

	public void dropAppTable(String table) throws SQLException {
		db.execute("DROP TABLE IF EXISTS " + name(table), null);
	}

	public void createAppColumn(String table, String column, String definition) throws SQLException {
		db.execute("ALTER TABLE " + name(table) + " ADD COLUMN IF NOT EXISTS " + name(column) + " " + definition, null);
	}

	public void dropAppColumn(String table, String column) throws SQLException {
		db.execute("ALTER TABLE " + name(table) + " DROP COLUMN IF EXISTS " + name(column), null);
	}

	public boolean isAppTableExist(String table) throws SQLException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("table", table);
		return !db.query("select table_name from information_schema.tables where table_schema=database()"
				+ " and table_name=:table", params, 0, 1).isEmpty();
	}

	public String getAppProperty(String name) throws SQLException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("name", name);
		List<Map<String, Object>> rows = db.query("select value from app_property where name=:name", params, 0, 1);
		return rows.isEmpty() ? null : (String) rows.get(0).get("value");
	}

	/** A null value clears the property. */
	public void setAppProperty(String name, String value) throws SQLException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("name", name);
		params.put("value", value);
		if (value == null)
			db.execute("delete from app_property where name=:name", params);
		else
			db.execute("insert into app_property (name, value) values (:name, :value)"
					+ " on duplicate key update value=:value", params);
	}

	/** A table or column name as a quoted identifier; anything else is refused. */
	static String name(String identifier) throws SQLException {
		if (identifier == null || !identifier.matches("\\w+"))
			throw new SQLException("Not a table or column name: " + identifier);
		return "`" + identifier + "`";
	}

	private static final String COMPANY_VO = "bb.common.CompanyVO";

	/**
	 * The company of this database, from table company_setting: one row per property, its value
	 * as text (logo bytes as Base64, dates as milliseconds).
	 */
	public Object getCompanySettings() throws Exception {
		Object vo = Beans.create(COMPANY_VO, new HashMap<String, Object>());
		for (Map<String, Object> row : db.query("select name, value from company_setting", null, 0, -1)) {
			String name = (String) row.get("name");
			String text = (String) row.get("value");
			Class<?> type = propertyType(vo, name);
			if (type == null || text == null)
				continue;
			if (type == byte[].class)
				Beans.set(vo, name, Base64.getDecoder().decode(text));
			else if (type == Byte.class || type == byte.class)
				Beans.set(vo, name, Byte.valueOf(text));
			else
				Beans.set(vo, name, text);
		}
		return vo;
	}

	/** Stores every property of the settings; a null value removes its row. */
	public void updateCompanySettings(Object vo) throws Exception {
		Connection con = db.getConnection();
		con.setAutoCommit(false);
		try {
			for (Map.Entry<String, Object> e : Beans.read(vo).entrySet()) {
				if (propertyType(vo, e.getKey()) == null)
					continue;
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("name", e.getKey());
				Object value = e.getValue();
				if (value == null) {
					db.execute("delete from company_setting where name=:name", params);
					continue;
				}
				params.put("value", value instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) value)
						: value instanceof java.util.Date ? String.valueOf(((java.util.Date) value).getTime())
								: value.toString());
				db.execute("insert into company_setting (name, value) values (:name, :value)"
						+ " on duplicate key update value=:value", params);
			}
			con.commit();
		} catch (Exception ex) {
			con.rollback();
			throw ex;
		} finally {
			con.setAutoCommit(true);
		}
	}

	/** The parameter type of the property's setter, or null when it has none. */
	private static Class<?> propertyType(Object bean, String property) {
		String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (Method m : bean.getClass().getMethods())
			if (m.getName().equals(name) && m.getParameterTypes().length == 1)
				return m.getParameterTypes()[0];
		return null;
	}

	/** The logged-in user's property (bb.common.ServerClientPropertyVO), or null when unset. */
	public Object getMyServerClientProperty(String name) throws Exception {
		List<Map<String, Object>> rows = db.query("select username as userName, name as `key`, value"
				+ " from server_client_property where username=:user and name=:name",
				Params.of("user", session.getUser(), "name", name), 0, 1);
		return rows.isEmpty() ? null : Beans.create("bb.common.ServerClientPropertyVO", rows.get(0));
	}

	/** Sets the logged-in user's property; a null value clears it. */
	public void putServerClientProperty(String name, String value) throws SQLException {
		HashMap<String, Object> params = Params.of("user", session.getUser(), "name", name, "value", value);
		if (value == null)
			db.execute("delete from server_client_property where username=:user and name=:name", params);
		else
			db.execute("insert into server_client_property (username, name, value) values (:user, :name, :value)"
					+ " on duplicate key update value=:value", params);
	}

	/**
	 * Whether the document the agent (bb.common.MiscDocAgent) names is stored: for "WI_PICTURE" the
	 * work instruction picture whose id is the agent's control number, with its file.
	 */
	public boolean isFileExistent(Object agent, String docType) throws Exception {
		if (!"WI_PICTURE".equals(docType))
			throw new IllegalArgumentException("Unknown document type " + docType + ".");
		return !db.query("select ii from wi_pic where ii=:ii and content is not null",
				Params.of("ii", Beans.read(agent).get("controlNumber")), 0, 1).isEmpty();
	}

	/** The currency (bb.common.CurrencyVO) of table acc_currency, or null. */
	public Object getCurrencyByPk(String currencyId) throws Exception {
		List<Map<String, Object>> rows = db.query("select currency_id as id, description from acc_currency"
				+ " where currency_id=:id", Params.of("id", currencyId), 0, 1);
		return rows.isEmpty() ? null : Beans.create("bb.common.CurrencyVO", rows.get(0));
	}

	/**
	 * The latest rate of the currency up to the date; 1 for the company currency, null when the
	 * currency has no rate by then.
	 */
	public java.math.BigDecimal getCurrencyExchangeRate(java.util.Date date, String currencyId) throws Exception {
		if (currencyId != null && currencyId.equalsIgnoreCase(getAppSetting("currency")))
			return java.math.BigDecimal.ONE;
		List<Map<String, Object>> rows = db.query("select rate from acc_currency_rate where currency_id=:id"
				+ " and rate_date<=date(:d) order by rate_date desc", Params.of("id", currencyId, "d",
						date == null ? new java.util.Date() : date), 0, 1);
		return rows.isEmpty() ? null : (java.math.BigDecimal) rows.get(0).get("rate");
	}

	/** A company setting of table company_setting, or null. */
	private String getAppSetting(String name) throws SQLException {
		List<Map<String, Object>> rows = db.query("select value from company_setting where name=:name",
				Params.of("name", name), 0, 1);
		return rows.isEmpty() ? null : (String) rows.get(0).get("value");
	}

	/** A receipt paid at the register: stored, its parts taken out of stock; returned as stored. */
	public Object addRunningAccountOrder(Object vo) throws Exception {
		PointOfSale pos = new PointOfSale(session);
		return pos.get(pos.add(vo, false, null, null));
	}

	/** A return, of the receipt originalNumber or ("") of no receipt: stored, its parts back in stock. */
	public Object addReturnOrder(Object vo, String originalNumber) throws Exception {
		PointOfSale pos = new PointOfSale(session);
		return pos.get(pos.add(vo, true, originalNumber, null));
	}

	public Object getRunningAccountOrderById(String number) throws Exception {
		return new PointOfSale(session).get(number);
	}

	/** The receipt with what is left to return of each line, or null. */
	public Object getCaneRunningAccountOrder(String number) throws Exception {
		return new PointOfSale(session).getReturnable(number);
	}

	public Object getRunningAccountOrderItem(Object pk) throws Exception {
		return new PointOfSale(session).getItem(pk);
	}

	public Object getRunningAccountOrderItemByPartPK(Object partPk, String customerId, String mfgPartNumber)
			throws Exception {
		return new PointOfSale(session).newItem(partPk, customerId, mfgPartNumber);
	}

	/** A receipt paid by invoice: stored as addRunningAccountOrder, with its invoice; the invoice number. */
	public String makeAllActionForReceiptFromAdding(Object vo) throws Exception {
		PointOfSale pos = new PointOfSale(session);
		return pos.invoiceNumber(pos.add(vo, false, null, "I"));
	}

	/** A return paid by invoice: stored as addReturnOrder, with its credit memo; the memo number. */
	public String makeAllActionForReturnFromAdding(Object vo, String originalNumber) throws Exception {
		PointOfSale pos = new PointOfSale(session);
		return pos.invoiceNumber(pos.add(vo, true, originalNumber, "C"));
	}

	/** Raises the stock of each part (RunningAccountOrderItemResult) by its shortfall. */
	public void AdjustInventoryByPos(ArrayList<Object> parts) throws Exception {
		new PointOfSale(session).adjustInventory(parts);
	}

	public Object getPaymentByName(String name) throws Exception {
		return new PointOfSale(session).payment(name);
	}

	public Object getPointOfSale() throws Exception {
		return new PointOfSale(session).settings();
	}

	public Collection<Object> findPosZipCodeTaxsList() throws Exception {
		return new PointOfSale(session).zipCodeTaxes();
	}

	/** Replaces the zip-code tax ranges; overlapping or blank ranges are refused. */
	public void savePosZipCodeTaxs(Collection<?> taxes) throws Exception {
		new PointOfSale(session).saveZipCodeTaxes(taxes);
	}

	/**
	 * The sales tax of the receipts of the period (null: open): [0] from, [1] to, [4] map of
	 * TOTAL, STATE, CITY, COUNTY lists of ZipcodeTotalsResult, [5] exempt sales by customer and
	 * ship-to, [6] exempt sales by tax type.
	 */
	public Object[] getSalesTaxReport(java.util.Date from, java.util.Date to) throws Exception {
		return new PointOfSale(session).salesTaxReport(from, to);
	}


	public String getCompanyName() throws SQLException {
		return getAppSetting("companyName");
	}

	public String getCompanyId() throws SQLException {
		return getAppSetting("id");
	}

	public boolean isUseBranchWarehouse() throws SQLException {
		return "true".equalsIgnoreCase(getAppSetting("useBranchWarehouse"));
	}

	/**
	 * Mails the notice (a BB2Notice) with its attachments over SMTP to the host and port of the
	 * system properties "erp.smtp.host" and "erp.smtp.port" (default 127.0.0.1:25).
	 */
	public void sendARStatement(Object notice) throws Exception {
		Map<String, Object> mail = Beans.read(notice);
		List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
		if (mail.get("attach") != null)
			for (Object file : (Collection<?>) mail.get("attach"))
				if (file != null)
					files.add(Beans.read(file));
		Mail.send(System.getProperty("erp.smtp.host", "127.0.0.1"),
				Integer.parseInt(System.getProperty("erp.smtp.port", "25")), (String) mail.get("sendFrom"),
				(String[]) mail.get("sentTo"), (String[]) mail.get("copyTo"), (String) mail.get("subject"),
				(String) mail.get("noticeText"), files);
	}
}
