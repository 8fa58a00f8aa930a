/*
 * Stand-in for the missing application server: the numbers it gives new orders.
 */
package stubs.server;

import java.sql.SQLException;

/**
 * Numbers of new orders: a prefix and the next number of that kind, from table order_number.
 */
final class OrderNumbers {
	private OrderNumbers() {
	}

	/** The next number of the kind, e.g. next(db, "RA", 6) is "RA000001", then "RA000002" ... */
	static String next(Database db, String kind, int digits) throws SQLException {
		db.execute("insert into order_number (name, last_no) values (:name, last_insert_id(1))"
				+ " on duplicate key update last_no = last_insert_id(last_no + 1)", Params.of("name", kind));
		String number = String.valueOf(db.lastInsertId());
		StringBuilder text = new StringBuilder(kind);
		for (int i = number.length(); i < digits; i++)
			text.append('0');
		return text.append(number).toString();
	}
}
