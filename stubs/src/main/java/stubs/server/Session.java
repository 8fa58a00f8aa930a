/*
 * Stand-in for the missing application server: one call's view of the database and the
 * logged-in user.
 */
package stubs.server;

/**
 * Handed to each access object: the database of the login and the user who called.
 */
public class Session {
	private final Database db;
	private final String user;

	public Session(Database db, String user) {
		this.db = db;
		this.user = user;
	}

	public Database getDb() {
		return db;
	}

	public String getUser() {
		return user;
	}
}
