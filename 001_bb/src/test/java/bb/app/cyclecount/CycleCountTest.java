/*
 * Checks, against the live database, which parts the cycle count sheet list shows as due, using
 * four CCT- parts with different cycle_count settings and count dates. All CCT- rows are cleared
 * before and after the run, so the test can be repeated.
 */
package bb.app.cyclecount;

import static org.junit.Assert.*;

import bb.gui.TestLogin;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.WarehouseServerActionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Which parts are due a cycle count, as the list of the first commit shows them.
 */
public class CycleCountTest {

	/**
	 * Runs a statement with no parameters.
	 */
	private static void sql(String sql) throws Exception {
		CompanySettingServerActionManager.getInstance().updateAppData(sql, new HashMap<String, Object>());
	}

	@Test
	public void partsDueACountAreListedWithTheirCounts() throws Exception {
		TestLogin.loginAsAdmin();
		// Count rows go first, then pt, then ps.
		String[] reset = { "delete from pt_cycle_count where pn like 'CCT-%'", "delete from pt where pn like 'CCT-%'",
				"delete from ps where pn like 'CCT-%'" };
		for (String s : reset)
			sql(s);
		try {
			// Every part needs its ps row and its pt row, which holds the cycle count.
			sql("insert into ps (pn, pa, ed) values ('CCT-NEVER', '', 'never counted'), ('CCT-NONE', '', 'no counts'),"
					+ " ('CCT-DONE', '', 'counted enough'), ('CCT-RECENT', '', 'counted lately')");
			sql("insert into pt (pn, pa, cycle_count) values ('CCT-NEVER', '', 2), ('CCT-NONE', '', 0), ('CCT-DONE', '', 1), ('CCT-RECENT', '', 4)");
			// CCT-NEVER and CCT-NONE get no count rows at all.
			sql("insert into pt_cycle_count (pn, pa, count_date) values ('CCT-DONE', '', curdate()), ('CCT-RECENT', '', curdate() - interval 10 day)");
			AddCycleCountSheetListUI ui = new AddCycleCountSheetListUI();
			int count = ui.getTotalCount();
			// The list's total has to match the server's own count of parts due.
			assertEquals(WarehouseServerActionManager.getInstance().getNeedCycleCountPartsCount(), count);
			HashMap<String, Map> due = new HashMap<String, Map>();
			// Fetching from 0 to the total gets every row, so a missing part really means it was
			// not listed.
			for (Object row : new ArrayList<Object>(ui.queryFromServer(0, count)))
				due.put((String) ((Map) row).get("partNumber"), (Map) row);
			assertTrue(due.containsKey("CCT-NEVER"));
			// With cycle_count 2 and no counts, CCT-NEVER is due and needs 2 counts.
			assertEquals(Integer.valueOf(2), due.get("CCT-NEVER").get("needCount"));
			// A part with cycle_count 0 is expected to be absent, as is one counted today (1) or
			// one counted 10 days ago (4).
			assertFalse(due.containsKey("CCT-NONE"));
			assertFalse(due.containsKey("CCT-DONE"));
			assertFalse(due.containsKey("CCT-RECENT"));
		} finally {
			for (String s : reset)
				sql(s);
		}
	}
}
