/*
 * Stand-in for the missing application server: the address book's customers and vendors, over
 * the table ab.
 */
package stubs.server;

import java.util.List;
import java.util.Map;

public class AddressAccess {
	private static final String ADDRESS_VO = "bb.common.CustomerVendorAddressVO";
	private static final String COLUMNS = "select id, name, currency, terms as customerTerms,"
			+ " credit_limit as customerCreditLimit, tax_type as taxType, sales_tax_number as salesTaxNumber,"
			+ " duty_free as dutyFree, valid_date as validDate, ship_to as shipTo, bill_to as billTo from ab";
	private final Database db;

	public AddressAccess(Session session) {
		this.db = session.getDb();
	}

	private Object address(String where, String id) throws Exception {
		List<Map<String, Object>> rows = db.query(COLUMNS + where, Params.of("id", id), 0, 1);
		return rows.isEmpty() ? null : Beans.create(ADDRESS_VO, rows.get(0));
	}

	public Object getCustomerVendorAddressById(String id) throws Exception {
		return address(" where id=:id", id);
	}

	public Object getCustomerById(String id) throws Exception {
		return address(" where id=:id and cv_type='CUSTOMER'", id);
	}

	/** The postal and contact data of the address (CustomerVendorAddressInfoVO), or null. */
	public Object getCustomerVendorAddressInfo(String id) throws Exception {
		return info(db, id);
	}

	static Object info(Database db, String id) throws Exception {
		List<Map<String, Object>> rows = db.query("select id, name, address, city, state, zip, phone, email from ab"
				+ " where id=:id", Params.of("id", id), 0, 1);
		return rows.isEmpty() ? null : Beans.create("bb.common.CustomerVendorAddressInfoVO", rows.get(0));
	}
}
