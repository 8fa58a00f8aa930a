/*
 * Stand-in for the missing application server: small helpers of the access classes for named
 * parameters, transactions and text filters.
 */
package stubs.server;

import java.sql.Connection;
import java.util.HashMap;

final class Params {
	private Params() {
	}

	/** A parameter map from name, value, name, value ... */
	static HashMap<String, Object> of(Object... namesAndValues) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2)
			params.put((String) namesAndValues[i], namesAndValues[i + 1]);
		return params;
	}

	static boolean blank(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** Work that runs in one transaction. */
	interface Work<T> {
		T run() throws Exception;
	}

	/** Runs the work in one transaction: all of it or, when it throws, none. */
	static <T> T inTransaction(Database db, Work<T> work) throws Exception {
		Connection con = db.getConnection();
		con.setAutoCommit(false);
		try {
			T result = work.run();
			con.commit();
			return result;
		} catch (Exception ex) {
			con.rollback();
			throw ex;
		} finally {
			con.setAutoCommit(true);
		}
	}
}
