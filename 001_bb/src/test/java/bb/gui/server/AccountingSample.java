package bb.gui.server;

import bb.gui.ServerActionException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Loads /accounting-sample.sql into the database the calls go to (the login's, or the target
 * server's), and creates further company databases for the multi-company tests.
 */
public class AccountingSample {
	private AccountingSample() {
	}

	/** Runs the sample script statement by statement: each ends with ';' at the end of a line. */
	public static void load() throws Exception {
		// A missing resource yields a null stream, and the reader construction then throws.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				AccountingSample.class.getResourceAsStream("/accounting-sample.sql"), "UTF-8"));
		try {
			StringBuilder sql = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Only whole lines starting with "--" are skipped. A "--" after SQL on the same
				// line is sent along.
				if (line.trim().startsWith("--"))
					continue;
				sql.append(line).append('\n');
				// A statement ends only where a line ends with ';'. A ';' inside a line does not
				// split it. Text after the last such line is never run.
				if (line.trim().endsWith(";")) {
					execute(sql.toString().trim().replaceAll(";$", ""));
					sql.setLength(0);
				}
			}
		} finally {
			reader.close();
		}
	}

	private static void execute(String sql) throws ServerActionException {
		CompanySettingServerActionManager.getInstance().executeSql(sql);
	}

	/** Creates the database on the test MariaDB with the stand-in's account, when it is absent. */
	public static void createDatabase(String name) throws Exception {
		// The name is concatenated into the statement, so only "erp" followed by letters, digits
		// or underscores is accepted.
		if (!name.matches("erp\\w*"))
			throw new IllegalArgumentException(name);
		// The URL names no database, so the create runs at server level. Port, user and password
		// come from system properties, falling back to defaults.
		Connection con = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:"
				+ System.getProperty("erp.db.port", "3306") + "/", System.getProperty("erp.db.user", "erp"),
				System.getProperty("erp.db.password", "erp"));
		try {
			Statement st = con.createStatement();
			st.execute("create database if not exists " + name);
			st.close();
		} finally {
			con.close();
		}
	}
}
