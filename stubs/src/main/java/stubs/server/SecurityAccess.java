/*
 * Stand-in for the missing application server: the security module's users and roles, over the
 * tables bizbox_user and user_role.
 */
package stubs.server;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityAccess {
	private static final String USER_VO = "bb.common.BizboxUserVO";
	private final Session session;
	private final Database db;

	public SecurityAccess(Session session) {
		this.session = session;
		this.db = session.getDb();
	}

	private static HashMap<String, Object> param(String name, Object value) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(name, value);
		return params;
	}

	public Collection<Object> findAllUsers(int first, int max) throws Exception {
		return Beans.createAll("bb.common.BizboxUserListResult",
				db.query("select username as userName, comment from bizbox_user order by username", null, first, max));
	}

	public Object getUserByPk(String userName) throws Exception {
		List<Map<String, Object>> rows = db.query(
				"select username as userName, comment, ref_id as refId from bizbox_user where username=:name",
				param("name", userName), 0, 1);
		return rows.isEmpty() ? null : Beans.create(USER_VO, rows.get(0));
	}

	public Object getUserBySelf() throws Exception {
		return getUserByPk(session.getUser());
	}

	public void addUser(Object vo) throws Exception {
		Map<String, Object> user = Beans.read(vo);
		if (!db.query("select username from bizbox_user where username=:userName", user, 0, 1).isEmpty())
			throw new IllegalArgumentException("User " + user.get("userName") + " exists already.");
		if (user.get("password") == null)
			user.put("password", "");
		db.execute("insert into bizbox_user (username, password, comment, ref_id)"
				+ " values (:userName, sha2(:password,256), :comment, :refId)", user);
	}

	public void updateUser(Object vo, String[] roleIds) throws Exception {
		Map<String, Object> user = Beans.read(vo);
		db.execute("update bizbox_user set comment=:comment, ref_id=:refId where username=:userName", user);
		if (user.get("password") != null)
			db.execute("update bizbox_user set password=sha2(:password,256) where username=:userName", user);
		db.execute("delete from user_role where username=:userName", user);
		for (String role : roleIds == null ? new String[0] : roleIds) {
			user.put("role", role);
			db.execute("insert into user_role (username, role_id) values (:userName, :role)", user);
		}
	}

	public void deleteUser(String userName) throws SQLException {
		if ("admin".equals(userName))
			throw new IllegalArgumentException("The user admin cannot be deleted.");
		db.execute("delete from user_role where username=:name", param("name", userName));
		db.execute("delete from bizbox_user where username=:name", param("name", userName));
	}

	public Collection<Object> findRolesByUser(String userName, String languageCode, int first, int max)
			throws Exception {
		return new ArrayList<Object>(Beans.createAll("bb.common.RoleListResult", db.query(
				"select role_id as roleId from user_role where username=:name order by role_id",
				param("name", userName), first, max)));
	}
}
