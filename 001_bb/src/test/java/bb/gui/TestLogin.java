package bb.gui;

import java.util.Locale;

/**
 * Logs the tests in as the seeded admin on the test database (system property "erp.test.db",
 * default erp_test) of the MariaDB that .ci/run starts.
 */
public class TestLogin {
	/**
	 * Read once when the class loads, so the property must be set before that.
	 */
	public static final String DB = System.getProperty("erp.test.db", "erp_test");

	public static void loginAsAdmin() throws ServerActionException {
		// A refused login throws ServerActionException.
		Main.login("127.0.0.1", "", DB, "admin", "admin", Locale.US);
	}
}
