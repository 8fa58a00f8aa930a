/*
 * Stand-in for the missing application server: the human-resources module's employees, over the
 * table emp_id.
 */
package stubs.server;

import java.util.List;
import java.util.Map;

public class HRAccess {
	private final Session session;
	private final Database db;

	public HRAccess(Session session) {
		this.session = session;
		this.db = session.getDb();
	}

	/** The employee whose id is the logged-in user's ref_id, or null. */
	public Object getEmployeeSelf() throws Exception {
		List<Map<String, Object>> rows = db.query("select e.id, e.user_name as userName, e.name_first as firstName,"
				+ " e.name_last as lastName, e.status, e.email from bizbox_user u join emp_id e on e.id=u.ref_id"
				+ " where u.username=:user", Params.of("user", session.getUser()), 0, 1);
		return rows.isEmpty() ? null : Beans.create("bb.common.EmployeeCardVO", rows.get(0));
	}
}
