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

	public int getAppDataCountBySql(String sql, HashMap<String, Object> params) throws SQLException {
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
}
