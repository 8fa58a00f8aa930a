/*
 * Drives the time-card screens and queries against rows of work order TCT1, seeded before each
 * test. Setup writes the item, two sequences (010 and 020), one running card and four closed
 * cards. The tests then check four things: logging off the running card, closed-card counts and
 * grouped times, progress percentages, and the JSON output of the web feed. The helper running()
 * is how the tests find the TCT1 card in the manager table.
 */
package bb.app.m2.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bb.app.m2.tcweb.WebUtil;
import bb.app.m2.tcweb.json.JSONValue;
import bb.common.WorkOrderTimeCardVO;
import bb.gui.TestLogin;
import bb.gui.base.BB2Node;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.ManServerActionManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

/**
 * The time-card jobs on rows of their own (work order TCT1): running cards and their log-off, the
 * closed-card report, the progress list and the JSON feed.
 */
public class TimeCardTest {
	/**
	 * Server manager for the raw SQL in setUp and in the feed test.
	 */
	private CompanySettingServerActionManager sql;

	@Before
	public void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		sql = CompanySettingServerActionManager.getInstance();
		// Card tables are cleared and refilled with plain inserts, while woi and wo_wi use replace
		// so a rerun overwrites them.
		sql.executeSql("delete from woit where wo='TCT1'");
		sql.executeSql("delete from woic where wo='TCT1'");
		sql.executeSql("replace into woi (wo, wi, pn, pa, description, qty, status) values"
				+ " ('TCT1', '1', 'TC-P', '', 'Time card part', 20, 'OPEN')");
		sql.executeSql("replace into wo_wi (wo, wi, seq, wc, description, finished, finish_percent) values"
				+ " ('TCT1', '1', '010', 'TCW', 'Cut', 0, 0), ('TCT1', '1', '020', 'TCW', 'Drill', 0, 0)");
		// The running card for TCE1 on sequence 010 started an hour ago.
		sql.executeSql("insert into woit (id, employee, wo, wi, seq, wc, pn, pa, time_on, status) values"
				+ " ('TCE1', 'one', 'TCT1', '1', '010', 'TCW', 'TC-P', '', now() - interval 1 hour, 'RUN')");
		// closed cards: two of TCE1 on 010 (3 h in all), one of TCE2 on 010, one of TCE3 on 020
		sql.executeSql("insert into woic (emp_id, employee, wo, wi, seq, wc, pn, pa, qty, rej, time_on, time_off, status)"
				+ " values ('TCE1', 'one', 'TCT1', '1', '010', 'TCW', 'TC-P', '', 2, 0, now() - interval 5 hour,"
				+ " now() - interval 4 hour, 'RUN'), ('TCE1', 'one', 'TCT1', '1', '010', 'TCW', 'TC-P', '', 1, 1,"
				+ " now() - interval 3 hour, now() - interval 1 hour, 'RUN'), ('TCE2', 'two', 'TCT1', '1', '010',"
				+ " 'TCW', 'TC-P', '', 2, 0, now() - interval 2 hour, now() - interval 1 hour, 'SETUP'), ('TCE3', 'three', 'TCT1', '1', '020', 'TCW',"
				+ " 'TC-P', '', 0, 0, now() - interval 1 hour, now(), 'RUN')");
	}

	/**
	 * Scans the manager's table and returns the first row's card for TCT1, or null when no such
	 * row is left; the log-off test relies on that null.
	 */
	private TimeCardVO running(TimeCardManagerUI ui) {
		JTable table = ui.getTimeCardTable();
		for (int row = 0; row < table.getRowCount(); row++) {
			TimeCardVO vo = (TimeCardVO) ((BB2Node) ui.getTimeCardTable().getElementByRowIndex(row)).getUserObject();
			if ("TCT1".equals(vo.getWorkOrderNumber()))
				return vo;
		}
		return null;
	}

	@Test
	public void managerShowsRunningCardAndLogOffClosesItWithItsQuantities() throws Exception {
		TimeCardManagerUI ui = new TimeCardManagerUI();
		TimeCardVO vo = running(ui);
		assertEquals("TCE1", vo.getEmpID());
		// 5 is the finished quantity already closed on sequence 010: 2 + 1 from TCE1 and 2 from
		// TCE2. TCE3's card is on 020.
		assertEquals(0, new BigDecimal("5").compareTo(vo.getSeqTotalFinishedQty()));

		// what the Finish link does with the quantities typed in
		ManServerActionManager man = ManServerActionManager.getInstance();
		// The card is read fresh by id, and the typed quantities are stored before log-off closes
		// it.
		WorkOrderTimeCardVO card = man.findTimeCardByPk(vo.getId());
		card.setQuantity(new BigDecimal("4"));
		card.setRejectQty(new BigDecimal("2"));
		man.updateTimeCard(card);
		man.logOffTimeCard(card);
		ui.reloadData();

		assertEquals(null, running(ui));
		// TCE1 on 010 now has three closed cards: the two seeded and the one just logged off.
		Collection<TimeCardVO> closed = TimeCardUtil.findClosedTimeCards(false, "TCE1", "TCT1", "1", "010", "", null, 0, 10);
		assertEquals(3, closed.size());
		TimeCardVO last = new ArrayList<TimeCardVO>(closed).get(2);
		// Sequence totals on the third card: finished 5 + 4 = 9, rejected 1 + 2 = 3.
		assertEquals(0, new BigDecimal("9").compareTo(last.getSeqTotalFinishedQty()));
		assertEquals(0, new BigDecimal("3").compareTo(last.getSeqTotalRejectedQty()));
	}

	@Test
	public void groupTotalsSumTimePerEmployeeAndCountGroups() throws Exception {
		// Four closed cards in all. With grouping on, TCE1's two cards merge, leaving three groups
		// (TCE1, TCE2, TCE3).
		assertEquals(4, TimeCardUtil.getClosedTimeCardCount(false, "", "TCT1", "", "", "", null));
		assertEquals(3, TimeCardUtil.getClosedTimeCardCount(true, "", "TCT1", "", "", "", null));
		List<TimeCardVO> groups = new ArrayList<TimeCardVO>(
				TimeCardUtil.findClosedTimeCards(true, "", "TCT1", "", "", "", null, 0, 10));
		assertEquals(3, groups.size());
		assertEquals("TCE1", groups.get(0).getEmpID());
		// TCE1's time is 1 h (5 h to 4 h ago) plus 2 h (3 h to 1 h ago), or 10,800,000 ms, which
		// formats as 03:00:00.
		assertEquals(3 * 3600 * 1000L, groups.get(0).getTimeUsed().getTime());
		assertEquals("03:00:00", TimeCardUtil.getTimeLastString(groups.get(0).getTimeUsed().getTime()));
	}

	@Test
	public void progressShowsFinishedShareOfEachSequence() throws Exception {
		// Item 1 has the two sequences 010 and 020.
		assertEquals(2, TimeCardUtil.getProgressItemCount("TCT1", "1", ""));
		ProgressListUI ui = new ProgressListUI();
		List<ProgressVO> items = new ArrayList<ProgressVO>(TimeCardUtil.findProgressItems("TCT1", "", "", 0, 10));
		assertEquals("010", items.get(0).getPk().getWorkInstructionSequence());
		// Sequence 020's only closed card reports quantity 0.
		assertEquals(0, BigDecimal.ZERO.compareTo(items.get(1).getSeqTotalFinishedQty()));
		((bb.gui.swing.HyperElementTable) ui.getTable()).installTableData(items);
		TotalFinishedQtyRenderer renderer = new TotalFinishedQtyRenderer();
		// Each render call sets the tooltip, so every assertion reads the tooltip of the call just
		// before it.
		renderer.getTableCellRendererComponent(ui.getTable(), items.get(0).getSeqTotalFinishedQty(), false, false, 0, 0);
		assertEquals("25%", renderer.getToolTipText()); // 5 of 20
		renderer.getTableCellRendererComponent(ui.getTable(), items.get(1).getSeqTotalFinishedQty(), false, false, 1, 0);
		assertEquals("0%", renderer.getToolTipText());
	}

	@Test
	public void feedWritesListsAsJson() throws Exception {
		LinkedHashMap<String, Object> row = new LinkedHashMap<String, Object>();
		// The value holds a quote and a slash. The expected text escapes them as \" and \/, writes
		// the newline as \n, the Long unquoted and the null as null. LinkedHashMap keeps key
		// order, so an exact string compare works.
		row.put("id", "a\"b/c");
		row.put("n", 2L);
		row.put("none", null);
		assertEquals("[{\"id\":\"a\\\"b\\/c\",\"n\":2,\"none\":null},\"x\\ny\"]",
				JSONValue.toJSONString(Arrays.asList(row, "x\ny")));
		// TCE9 is terminated and must not be listed. TCE1's render_name joins its id and user name
		// with " - ".
		sql.executeSql("replace into emp_id (id, user_name, status) values ('TCE1', 'one', 'FULL TIME'),"
				+ " ('TCE9', 'gone', 'TERMINATED')");
		String employees = WebUtil.findEmployees();
		assertTrue(employees, employees.startsWith("{\"results\":[") && employees.contains("\"render_name\":\"TCE1 - one\""));
		assertTrue(!employees.contains("TCE9"));
	}
}
