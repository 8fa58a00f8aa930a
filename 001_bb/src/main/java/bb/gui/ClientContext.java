package bb.gui;

import bb.common.BizBoxServer;

import java.util.Locale;

/**
 * The session of the logged-in user: server, company database, user, password and locale.
 */
public class ClientContext {
	private static String server = null;
	private static String port = null;
	private static String company = null;
	private static String userName = null;
	private static String password = null;
	private static Locale locale = ClientConst.DEFAULT_LOCALE;

	private ClientContext() {
	}

	/**
	 * Fills the session after a successful login.
	 */
	public static void login(String server, String port, String company, String userName, String password,
			Locale locale) {
		ClientContext.server = server;
		ClientContext.port = port;
		ClientContext.company = company;
		ClientContext.userName = userName;
		ClientContext.password = password;
		setLocale(locale);
	}

	/**
	 * Ends the session; the locale stays for the next login.
	 */
	public static void logout() {
		// Server, port, company and locale are kept; with userName null, getBizBoxServer gives
		// null from now on.
		userName = null;
		password = null;
	}

	public static BizBoxServer getBizBoxServer() {
		// Without a logged-in user there is no server rather than one without credentials.
		if (userName == null)
			return null;
		return createBizBoxServer(server, port, company, userName, password);
	}

	/**
	 * The server of a login: the port, when given, goes with the address.
	 */
	public static BizBoxServer createBizBoxServer(String server, String port, String company, String userName,
			String password) {
		// A null or blank port leaves the server as the address, e.g. ("host", " 8080 ") gives
		// "host:8080".
		String address = port == null || port.trim().isEmpty() ? server : server + ":" + port.trim();
		return new BizBoxServer(address, company, userName, password);
	}

	public static String getServer() {
		return server;
	}

	public static String getPort() {
		return port;
	}

	public static String getCompany() {
		return company;
	}

	public static String getUserName() {
		return userName;
	}

	public static String getPassword() {
		return password;
	}

	public static Locale getLocale() {
		return locale;
	}

	public static void setLocale(Locale locale) {
		// A null locale falls back to the default, so getLanguageCode never meets null.
		ClientContext.locale = locale == null ? ClientConst.DEFAULT_LOCALE : locale;
	}

	public static String getLanguageCode() {
		return locale.getLanguage();
	}
}
