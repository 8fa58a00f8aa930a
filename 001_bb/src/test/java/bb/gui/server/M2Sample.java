package bb.gui.server;

import bb.gui.TestLogin;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Logs in as admin on the test database and loads the sample data of the scheduling programs
 * (/m2-sample.sql), one statement at a time.
 */
public class M2Sample {
	private M2Sample() {
	}

	/**
	 * Logs in first so executeSql reaches the test database. Statements are split as in
	 * AccountingSample.load: whole "--" lines are skipped, and a statement ends where a line ends
	 * with ';'.
	 */
	public static void load() throws Exception {
		TestLogin.loginAsAdmin();
		CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(M2Sample.class.getResourceAsStream("/m2-sample.sql"), "UTF-8"));
		try {
			StringBuilder sql = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().startsWith("--"))
					continue;
				sql.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					server.executeSql(sql.toString().trim().replaceAll(";$", ""));
					sql.setLength(0);
				}
			}
		} finally {
			reader.close();
		}
	}
}
