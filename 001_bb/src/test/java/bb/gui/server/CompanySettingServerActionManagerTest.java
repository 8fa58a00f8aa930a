/*
 * Exercises the generic SQL calls of CompanySettingServerActionManager against a scratch table:
 * named-parameter updates, counts, paged finds, batches and app properties. setUp drops and
 * recreates test_generic before each test, so every test starts with no rows and ids counting from
 * 1. The row maps show which Java type each column type comes back as.
 */
package bb.gui.server;

import static org.junit.Assert.*;

import bb.gui.ServerActionException;
import bb.gui.TestLogin;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class CompanySettingServerActionManagerTest {
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		// The drop and recreate also restart auto_increment, so the paging test can expect ids 1
		// to 5.
		server.executeSql("drop table if exists test_generic");
		server.executeSql("create table test_generic (id int auto_increment primary key, name varchar(20),"
				+ " flag boolean, qty int unsigned)");
	}

	@Test
	public void insertCountFindWithPagingAndBatchUpdate() throws Exception {
		for (int i = 1; i <= 5; i++) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("name", "n" + i);
			param.put("flag", i % 2 == 0);
			param.put("qty", i * 10);
			// Each :name placeholder is filled from the map entry with the same key.
			server.updateAppData("insert into test_generic set name=:name, flag=:flag, qty=:qty", param);
		}
		assertEquals(5, server.getAppDataCountBySql("select count(*) from test_generic", new HashMap<String, Object>()));

		// The last two arguments are the first row index and the row count. Offset 1 with 2 rows
		// over ids 1 to 5 gives ids 2 and 3.
		Collection<Map> page = server.findAppDataBySql("select * from test_generic order by id",
				new HashMap<String, Object>(), 1, 2);
		assertEquals(2, page.size());
		Iterator<Map> it = page.iterator();
		Map row = it.next();
		assertEquals(Integer.valueOf(2), row.get("id"));
		assertEquals(Integer.valueOf(20), row.get("qty"));
		// Row id 2 came from i=2, which is even, so flag is true, and the boolean column reads
		// back as a Boolean.
		assertEquals(Boolean.TRUE, row.get("flag"));
		assertEquals("n3", it.next().get("name"));

		ArrayList<Object[]> batch = new ArrayList<Object[]>();
		// A batch entry is the SQL alone, or the SQL followed by its parameter map.
		batch.add(new Object[] { "update test_generic set qty=qty+1" });
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("name", "n1");
		batch.add(new Object[] { "delete from test_generic where name=:name", param });
		server.updateAppData(batch);

		Map sums = server.findAppDataBySql("select sum(qty) as total, count(*) as item_total from test_generic",
				new HashMap<String, Object>(), 0, Integer.MAX_VALUE).iterator().next();
		// After the +1, qty is 11, 21, 31, 41 and 51. Deleting n1 removes the 11, which leaves a
		// sum of 144 over 4 rows. The sum comes back as a BigDecimal and the count as a
		// BigInteger.
		assertEquals(new BigDecimal(144), sums.get("total"));
		assertEquals(BigInteger.valueOf(4), sums.get("item_total"));
		// queryBySql returns the column label and its value as one string.
		assertEquals("total 144", server.queryBySql("select sum(qty) as total from test_generic"));
	}

	@Test
	public void failedBatchChangesNothing() throws Exception {
		ArrayList<Object[]> batch = new ArrayList<Object[]>();
		batch.add(new Object[] { "insert into test_generic set name='a'" });
		batch.add(new Object[] { "insert into no_such_table set name='b'" });
		try {
			// The first insert is valid and the second names a table that does not exist.
			server.updateAppData(batch);
			fail("a bad statement passed");
		} catch (ServerActionException ex) {
			// A count of zero shows that the valid insert was rolled back with the failed one. A
			// null parameter map is accepted here.
			assertEquals(0, server.getAppDataCountBySql("select count(*) from test_generic", null));
		}
	}

	@Test
	public void appPropertySetGetAndClear() throws Exception {
		server.setAppProperty("test_flag", "installed");
		assertEquals("installed", server.getAppProperty("test_flag"));
		server.setAppProperty("test_flag", "again");
		assertEquals("again", server.getAppProperty("test_flag"));
		// Setting null removes the property, so the next read returns null.
		server.setAppProperty("test_flag", null);
		assertNull(server.getAppProperty("test_flag"));
	}
}
