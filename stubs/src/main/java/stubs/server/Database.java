/*
 * Stand-in for the missing application server: its connection to MariaDB, named parameters,
 * the row mapping that every caller sees, the schema and the login check.
 */
package stubs.server;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One database of the stand-in. The account comes from the system properties "erp.db.user" and
 * "erp.db.password" (default "erp" / "erp"), the port from "erp.db.port" (default 3306) unless
 * the server address carries one ("host:port").
 */
public class Database {
	private final String url;
	private Connection connection;
	private String verifiedUser;
	private String verifiedPassword;

	Database(String ip, String system) throws Exception {
		String host = ip == null || ip.trim().isEmpty() ? "127.0.0.1" : ip.trim();
		if (host.indexOf(':') < 0)
			host += ":" + System.getProperty("erp.db.port", "3306");
		url = "jdbc:mariadb://" + host + "/" + system;
		connect();
		runScript("schema.sql");
	}

	private void connect() throws Exception {
		// registers the driver with the class loader that loaded this server
		Class.forName("org.mariadb.jdbc.Driver");
		connection = DriverManager.getConnection(url, System.getProperty("erp.db.user", "erp"),
				System.getProperty("erp.db.password", "erp"));
		Statement st = connection.createStatement();
		try {
			// the given SQL relies on MySQL's loose rules (non-aggregated columns, zero dates ...)
			st.execute("SET SESSION sql_mode=''");
		} finally {
			st.close();
		}
	}

	public Connection getConnection() throws SQLException {
		if (connection == null || !connection.isValid(5)) {
			try {
				connect();
			} catch (SQLException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new SQLException(ex);
			}
		}
		return connection;
	}

	/** Runs a script of this package: statements end with ';' at the end of a line. */
	void runScript(String name) throws Exception {
		InputStream in = Database.class.getResourceAsStream(name);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuilder sql = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.trim().startsWith("--"))
				continue;
			sql.append(line).append('\n');
			if (line.trim().endsWith(";")) {
				execute(sql.toString().trim().replaceAll(";$", ""), null);
				sql.setLength(0);
			}
		}
		reader.close();
	}

	void checkLogin(String user, String password) throws Exception {
		if (user != null && user.equals(verifiedUser) && password != null && password.equals(verifiedPassword))
			return;
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("username", user);
		params.put("password", password == null ? "" : password);
		List<Map<String, Object>> rows = query(
				"select username from bizbox_user where username=:username and password=sha2(:password,256)", params, 0,
				1);
		if (rows.isEmpty())
			throw new SecurityException("Invalid user name or password.");
		verifiedUser = user;
		verifiedPassword = password;
	}

	/** Rows of a query, keyed by column label, from row first on, at most max rows (max < 0: all). */
	public List<Map<String, Object>> query(String sql, Map<String, ?> params, int first, int max) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		try {
			ResultSet rs = ps.executeQuery();
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			ResultSetMetaData md = rs.getMetaData();
			int index = 0;
			while (rs.next()) {
				if (index++ < first)
					continue;
				if (max >= 0 && rows.size() >= max)
					break;
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int i = 1; i <= md.getColumnCount(); i++)
					row.put(md.getColumnLabel(i), value(rs, md, i));
				rows.add(row);
			}
			return rows;
		} finally {
			ps.close();
		}
	}

	/** Runs an insert, update, delete or DDL statement; returns the update count. */
	public int execute(String sql, Map<String, ?> params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		try {
			ps.execute();
			return ps.getUpdateCount();
		} finally {
			ps.close();
		}
	}

	/** The key that the last insert generated. */
	public long lastInsertId() throws SQLException {
		List<Map<String, Object>> rows = query("select last_insert_id() as id", null, 0, 1);
		return ((Number) rows.get(0).get("id")).longValue();
	}

	/**
	 * Binds ":name" parameters (outside quoted text) in the order they stand; a collection or
	 * array value stands for a list of values, as in "in (:ids)".
	 */
	private PreparedStatement prepare(String sql, Map<String, ?> params) throws SQLException {
		StringBuilder out = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		char quote = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (quote != 0) {
				out.append(c);
				if (c == '\\' && i + 1 < sql.length())
					out.append(sql.charAt(++i));
				else if (c == quote)
					quote = 0;
			} else if (c == '\'' || c == '"' || c == '`') {
				quote = c;
				out.append(c);
			} else if (c == ':' && params != null && i + 1 < sql.length()
					&& Character.isJavaIdentifierStart(sql.charAt(i + 1)) && (i == 0 || sql.charAt(i - 1) != ':')) {
				int end = i + 1;
				while (end < sql.length() && Character.isJavaIdentifierPart(sql.charAt(end)))
					end++;
				String name = sql.substring(i + 1, end);
				if (!params.containsKey(name))
					throw new SQLException("No value for parameter :" + name);
				Object value = params.get(name);
				Collection<?> list = value instanceof Collection ? (Collection<?>) value
						: value instanceof Object[] ? java.util.Arrays.asList((Object[]) value) : null;
				if (list != null) {
					for (int k = 0; k < list.size(); k++)
						out.append(k == 0 ? "?" : ",?");
					values.addAll(list);
				} else {
					out.append('?');
					values.add(value);
				}
				i = end - 1;
			} else {
				out.append(c);
			}
		}
		PreparedStatement ps = getConnection().prepareStatement(out.toString());
		for (int i = 0; i < values.size(); i++) {
			Object v = values.get(i);
			if (v instanceof java.util.Date && !(v instanceof java.sql.Date) && !(v instanceof Timestamp))
				v = new Timestamp(((java.util.Date) v).getTime());
			else if (v instanceof Character)
				v = v.toString();
			ps.setObject(i + 1, v);
		}
		return ps;
	}

	/**
	 * The one mapping rule: INT (signed or not) to Integer, BIGINT to BigInteger, TINYINT(1) and
	 * BIT to Boolean, other TINYINT to Byte, DECIMAL to BigDecimal, DATE to java.sql.Date,
	 * DATETIME to Timestamp, text to String.
	 */
	private static Object value(ResultSet rs, ResultSetMetaData md, int i) throws SQLException {
		Object v = rs.getObject(i);
		if (v == null)
			return null;
		switch (md.getColumnType(i)) {
		case Types.BIT:
		case Types.BOOLEAN:
			return v instanceof Boolean ? v : Boolean.valueOf(((Number) v).intValue() != 0);
		case Types.TINYINT:
			return Byte.valueOf(((Number) v).byteValue());
		case Types.SMALLINT:
		case Types.INTEGER:
			return Integer.valueOf(((Number) v).intValue());
		case Types.BIGINT:
			// the driver reports INT UNSIGNED as BIGINT too
			if (!md.getColumnTypeName(i).toUpperCase().startsWith("BIGINT"))
				return Integer.valueOf(((Number) v).intValue());
			return v instanceof BigInteger ? v : BigInteger.valueOf(((Number) v).longValue());
		case Types.DECIMAL:
		case Types.NUMERIC:
			return v instanceof BigDecimal ? v : new BigDecimal(v.toString());
		case Types.DATE:
			return rs.getDate(i);
		case Types.TIMESTAMP:
			return rs.getTimestamp(i);
		default:
			return v;
		}
	}

	static Class<?> boxed(Class<?> primitive) {
		if (primitive == int.class)
			return Integer.class;
		if (primitive == long.class)
			return Long.class;
		if (primitive == boolean.class)
			return Boolean.class;
		if (primitive == double.class)
			return Double.class;
		if (primitive == float.class)
			return Float.class;
		if (primitive == short.class)
			return Short.class;
		if (primitive == byte.class)
			return Byte.class;
		return Character.class;
	}
}
