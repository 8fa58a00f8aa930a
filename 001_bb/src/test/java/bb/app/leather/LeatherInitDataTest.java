/*
 * Runs the leather shop init scripts through the server as one batch and checks the tables, the
 * links between their rows and the menu commands. It also checks that the English and Chinese
 * templates can run one after the other, and that the two i18n bundles hold the same keys. Each
 * test logs in as admin first.
 */
package bb.app.leather;

import static org.junit.Assert.*;

import bb.gui.TestLogin;
import bb.gui.server.CompanySettingServerActionManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * The init files of the leather shop run on the server as AppUtil.initDatabase sends them: the
 * lines of db-init-tables.txt and then of the template (names beside the classes of
 * bb.app.leather), without those starting with "#", joined without a separator, split on ";",
 * each piece one {sql} item of a single batch.
 */
public class LeatherInitDataTest {
	/**
	 * Table names without the app_z_ prefix the scripts give them.
	 */
	private static final String[] TABLES = { "address", "proc", "attr", "attr_value", "part", "part_attr", "onhand",
			"onhand_log", "order_type", "order_type_attr", "order", "order_attr_value", "permission", "menu", "topo" };

	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		TestLogin.loginAsAdmin();
	}

	private static ArrayList<Object[]> readInitFiles(String template) throws Exception {
		StringBuilder content = new StringBuilder();
		for (String name : new String[] { "db-init-tables.txt", template }) {
			// Names without a slash resolve in this class's package.
			InputStream input = LeatherInitDataTest.class.getResourceAsStream(name);
			assertNotNull(name, input);
			BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
			// Lines are appended with no line break, so a statement spread over lines joins
			// straight on.
			for (String line; (line = reader.readLine()) != null;)
				if (!line.trim().startsWith("#"))
					content.append(line);
			reader.close();
		}
		ArrayList<Object[]> sqls = new ArrayList<Object[]>();
		// Pieces that are empty after trimming are dropped, such as the text after the last ";".
		// Each statement becomes a one-element array, one batch item.
		for (String sql : content.toString().split(";"))
			if (!sql.trim().isEmpty())
				sqls.add(new Object[] { sql.trim() });
		return sqls;
	}

	private Collection<Map> find(String sql) throws Exception {
		return server.findAppDataBySql(sql, new HashMap<String, Object>(), 0, Integer.MAX_VALUE);
	}

	/**
	 * The table name is joined into the SQL, so only the fixed names used here are passed.
	 */
	private int count(String table) throws Exception {
		return server.getAppDataCountBySql("select count(*) from " + table, new HashMap<String, Object>());
	}

	@Test
	public void englishTemplateCreatesTheTablesAndItsDataHoldsTogether() throws Exception {
		server.updateAppData(readInitFiles("db-init-leather-en.txt"));
		for (String table : TABLES)
			assertTrue(table, server.isAppTableExist("app_z_" + table));
		// The templates create no orders.
		assertEquals(0, count("app_z_order"));

		Map proc = find("select * from app_z_proc where proc_id=2").iterator().next();
		assertEquals(Integer.valueOf(2), (Integer) proc.get("proc_id"));
		assertEquals(Boolean.TRUE, (Boolean) proc.get("consumable_hole"));

		// every order type's processes and consumer type exist, every attribute link too
		assertEquals(0, server.getAppDataCountBySql("select count(*) from app_z_order_type t"
				+ " left join app_z_proc f on f.proc_id=t.from_proc_id left join app_z_proc p on p.proc_id=t.to_proc_id"
				+ " left join app_z_order_type c on c.order_type_id=t.consumer_order_type_id"
				+ " where (t.from_proc_id is not null and f.proc_id is null) or (t.to_proc_id is not null and p.proc_id is null)"
				+ " or (t.consumer_order_type_id is not null and c.order_type_id is null)", new HashMap<String, Object>()));
		// Counts attribute links that point at a missing attribute.
		assertEquals(0, server.getAppDataCountBySql("select count(*) from app_z_order_type_attr ta"
				+ " left join app_z_attr a on a.attr_id=ta.attr_id where a.attr_id is null", new HashMap<String, Object>()));

		// menu commands: a root menu first, then items that name an existing order type
		Set<String> types = new HashSet<String>();
		for (Map row : find("select order_type_id from app_z_order_type"))
			types.add((String) row.get("order_type_id"));
		boolean rootSeen = false;
		// Menu rows are walked in id order, so "before" means a lower id.
		for (Map row : find("select * from app_z_menu order by id")) {
			// A command is a comma-separated list: the first part is its kind, and for an item the
			// third part is an order type id.
			String[] args = ((String) row.get("command")).split(",");
			if (args[0].trim().equals("root_menu")) {
				rootSeen = true;
			} else if (!args[0].trim().equals("-")) {
				assertTrue("item before any root_menu", rootSeen);
				// An item with fewer than three parts fails the test through the array index.
				assertTrue(row.get("command").toString(), types.contains(args[2].trim()));
			}
		}
		assertTrue(rootSeen);
	}

	@Test
	public void chineseTemplateRunsAgainOverExistingTablesAndKeepsItsText() throws Exception {
		// The Chinese template runs over the tables the English one left.
		server.updateAppData(readInitFiles("db-init-leather-en.txt"));
		server.updateAppData(readInitFiles("db-init-leather-cn.txt"));
		// Six order types after both runs: the second run does not add to the rows.
		assertEquals(6, count("app_z_order_type"));
		Map proc = find("select name from app_z_proc where proc_id=2").iterator().next();
		// The expected name is given as escape codes; it matching shows the UTF-8 reading kept the
		// non-ASCII text.
		assertEquals("\u97a3\u5236\u8f66\u95f4", proc.get("name"));
	}

	@Test
	public void bundlesHoldTheSameKeys() throws Exception {
		PropertyResourceBundle en = new PropertyResourceBundle(
				LeatherInitDataTest.class.getResourceAsStream("/bb/app/leather/i18n_en_US.properties"));
		PropertyResourceBundle zh = new PropertyResourceBundle(
				LeatherInitDataTest.class.getResourceAsStream("/bb/app/leather/i18n_zh_CN.properties"));
		// Every key of one bundle exists in the other, so no screen text is missing in either
		// language.
		assertEquals(en.keySet(), zh.keySet());
		assertEquals("Leather Shop", en.getString("AppLeatherUI.Title"));
		assertEquals("\u4ea7\u54c1\u4f9b\u5e94\u5546", zh.getString("AppUtil.ProductSupplier"));
	}
}
