/*
 * Integration tests for the scheduling terminal, run against a live database. setUp logs in as
 * admin and installs the app when needed. It then rewrites fixed rows for employee E001, work
 * center TTW and work order TTW1, which has two operations and three scheduled jobs. Each test
 * drives the terminal panes or the server calls on SchUtil and the work-order and warehouse
 * managers, then reads the state back. setUp replaces the keyed rows and clears TTW1's job times
 * before every test, so job states and time counts start the same each time.
 */
package bb.app.m2.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import bb.app.m2.sch.AppManager;
import bb.app.m2.sch.JobHelper;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.sch.terminal.JobDetailUI;
import bb.app.m2.sch.terminal.JobListPane;
import bb.app.m2.sch.terminal.WorkCenterBasicVO;
import bb.app.m2.sch.terminal.WorkCenterList;
import bb.common.PullFromWorkOrderPartDetailAgent;
import bb.common.WorkOrderItemIssuePK;
import bb.common.WorkOrderItemTimeDetailResult;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.common.WorkOrderItemPK;
import bb.gui.ServerActionException;
import bb.gui.TestLogin;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import calralia.Element;

/**
 * The shop-floor terminal on rows of its own (work center TTW, work order TTW1): today's jobs of
 * the operator's work center, clocking a job, and the rules behind them.
 */
public class TerminalTest {
	/**
	 * Raw SQL handle on the test database, set in setUp and reused by the pull test to seed its
	 * own issue line.
	 */
	private CompanySettingServerActionManager sql;

	@Before
	public void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		if (!AppManager.getInstance().isInstalled())
			AppManager.getInstance().installApp();
		sql = CompanySettingServerActionManager.getInstance();
		sql.executeSql("replace into emp_id (id, user_name, status) values ('E001', 'admin', 'FULL TIME')");
		// Points the admin user at employee E001, and the next statement assigns E001 to work
		// center TTW.
		sql.executeSql("update bizbox_user set ref_id='E001' where username='admin'");
		sql.executeSql("replace into app_m2_sch_assn (wc_id, emp_id) values ('TTW', 'E001')");
		sql.executeSql("replace into wc (wc, description, wcg_flag) values ('TTW', 'Terminal test', '')");
		sql.executeSql("replace into wo (wo, id) values ('TTW1', 'D-MFG')");
		sql.executeSql("replace into woi (wo, wi, pn, pa, pn_from, description, qty, status) values"
				+ " ('TTW1', '1', 'TT-P', '', 'INVENTORY', 'Terminal part', 10, 'OPEN')");
		// Two operations on TTW for item 1; the description of 010 spans two lines.
		sql.executeSql("replace into wo_wi (wo, wi, seq, wc, description, est_setup, est_hrs) values"
				+ " ('TTW1', '1', '010', 'TTW', 'Cut\nDeburr', 0.5, 0.1), ('TTW1', '1', '020', 'TTW', 'Drill', 0.5, 0.1)");
		// replace only rewrites the keyed job rows, so job times and woic rows left by earlier
		// runs are deleted here. Left-over times would break the single time row the start/stop
		// test expects.
		sql.executeSql("delete from app_m2_sch_time where job_id like 'TTW1%'");
		sql.executeSql("delete from woic where wo='TTW1'");
		// 010 today (second in line), 020 today (first), 010 again yesterday
		sql.executeSql("replace into app_m2_sch_job (id, wo, wi, seq, day, sch_wc, sch_state, op_state, job_time,"
				+ " job_index, comments) values ('TTW1.1.010', 'TTW1', '1', '010', curdate(), 'TTW', 100, 0, 60, 2, ''),"
				+ " ('TTW1.1.020', 'TTW1', '1', '020', curdate(), 'TTW', 100, 0, 30, 1, ''),"
				+ " ('TTW1.1.010.old', 'TTW1', '1', '010', curdate() - interval 1 day, 'TTW', 100, 0, 60, 1, '')");
	}

	@Test
	public void workCenterShowsTodaysJobsInOrder() throws Exception {
		WorkCenterList wcList = new WorkCenterList();
		wcList.loadData();
		Element ttw = null;
		// Scans every element of the list for the one whose VO id is TTW; other work centers in
		// the database are ignored.
		for (Object e : wcList.getDataBox().getAllElements())
			if ("TTW".equals(((WorkCenterBasicVO) ((Element) e).getUserObject()).getID()))
				ttw = (Element) e;
		assertNotNull(ttw);
		// Two jobs, not three: the yesterday row TTW1.1.010.old is expected to be left out of
		// today's count.
		assertEquals(2, ((WorkCenterBasicVO) ttw.getUserObject()).getJobCount());
		wcList.getDataBox().getSelectionModel().setSelection(ttw);
		JobListPane jobs = new JobListPane(wcList);
		jobs.loadData();
		assertEquals(2, jobs.getComponentCount());
		// 020 has job_index 1 and 010 has 2, so 020 is expected first even though 010 sorts first
		// by id.
		Map first = SchUtil.findWorkCenterJobs("TTW").iterator().next();
		assertEquals("TTW1.1.020", first.get("id"));
	}

	@Test
	public void closedJobDetailIsReleased() throws Exception {
		// A one-slot array lets the anonymous Runnable hand the reference out. The strong local ui
		// goes out of scope when run returns, leaving only the weak reference.
		final java.lang.ref.WeakReference<?>[] detail = new java.lang.ref.WeakReference<?>[1];
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JobDetailUI ui = new JobDetailUI("TTW1.1.010");
				ui.dispose();
				detail[0] = new java.lang.ref.WeakReference<JobDetailUI>(ui);
			}
		});
		// Up to 50 rounds of gc with 100 ms pauses (about five seconds); the loop ends early once
		// the disposed dialog has been collected.
		for (int i = 0; i < 50 && detail[0].get() != null; i++) {
			System.gc();
			Thread.sleep(100);
		}
		assertEquals(null, detail[0].get());
	}

	@Test
	public void startThenStopWritesTimeAndTimeDetail() throws Exception {
		SchUtil.startJob("TTW1.1.010", "E001");
		assertEquals(SchUtil.OPERATE_STATE_RUNNING, new JobHelper(SchUtil.getJob("TTW1.1.010")).getOperateState());
		// Stopping with activity RUN and quantity 3 is expected to write one job time row and one
		// work-order time detail carrying that activity and quantity.
		SchUtil.stopJob("TTW1.1.010", "E001", "RUN", new BigDecimal("3"), new BigDecimal("1"), "ok");
		assertEquals(SchUtil.OPERATE_STATE_STOPPED, new JobHelper(SchUtil.getJob("TTW1.1.010")).getOperateState());
		assertEquals(1, SchUtil.getJobTimes("TTW1.1.010").size());
		WorkOrderItemTimeDetailResult details = WorkOrderServerActionManager.getInstance()
				.getTimeDetailResult(new WorkOrderItemPK("TTW1", "1"));
		WorkOrderItemTimeDetailVO detail = details.getItems().iterator().next();
		assertEquals("RUN", detail.getWcActivity());
		assertEquals(0, new BigDecimal("3").compareTo(detail.getQty()));
		// The detail's ii must equal the time row's time detail id, which ties the two records
		// together.
		assertEquals(detail.getIi(), SchUtil.getJobTimes("TTW1.1.010").iterator().next().getTimeDetailID());
	}

	@Test
	public void onlyAFinishedJobCanBeReopened() throws Exception {
		try {
			// The job starts with op_state 0 from setUp and has never been finished, so reopening
			// must be refused.
			SchUtil.reopenJob("TTW1.1.020");
			fail("a waiting job was reopened");
		} catch (ServerActionException expected) {
		}
		// Finishing with zero quantities is enough to make the job reopenable; reopening then
		// leaves it stopped.
		SchUtil.finishJob("TTW1.1.020", "E001", "RUN", BigDecimal.ZERO, BigDecimal.ZERO, "done");
		SchUtil.reopenJob("TTW1.1.020");
		assertEquals(SchUtil.OPERATE_STATE_STOPPED, new JobHelper(SchUtil.getJob("TTW1.1.020")).getOperateState());
	}

	@Test
	public void noMoreThanTheIssuedQuantityIsPulled() throws Exception {
		// One component line with qty 4 of which 2 are issued; earlier lines are cleared so the
		// single-row reads below find it.
		sql.executeSql("delete from wois where wo='TTW1'");
		sql.executeSql("insert into wois (wo, wi, pn, pa, pn_from, description, qty, isu, cost) values"
				+ " ('TTW1', '1', 'TT-C', '', 'INVENTORY', 'Component', 4, 2, 1.5)");
		// The issue number ii is generated on insert, so it is read back to build the key for the
		// pull.
		Map line = sql.findAppDataBySql("select ii from wois where wo='TTW1'", new java.util.HashMap<String, Object>(), 0, 1)
				.iterator().next();
		WorkOrderItemIssuePK pk = new WorkOrderItemIssuePK();
		pk.setWorkOrderNumber("TTW1");
		pk.setWorkOrderItemNumber("1");
		pk.setIssueNumber(((Number) line.get("ii")).longValue());
		PullFromWorkOrderPartDetailAgent agent = new PullFromWorkOrderPartDetailAgent();
		agent.setPk(pk);
		agent.setQty(new BigDecimal("3"));
		HashSet<PullFromWorkOrderPartDetailAgent> agents = new HashSet<PullFromWorkOrderPartDetailAgent>();
		agents.add(agent);
		try {
			// Pulling 3 when only 2 are issued must be refused with a ServerActionException.
			WarehouseServerActionManager.getInstance().pullFromWorkOrderPartDetail(agents, "");
			fail("pulled more than issued");
		} catch (ServerActionException expected) {
		}
		agent.setQty(new BigDecimal("2"));
		WarehouseServerActionManager.getInstance().pullFromWorkOrderPartDetail(agents, "");
		// Pulling exactly the 2 issued succeeds and drops the quantity issued to zero.
		assertEquals(0, BigDecimal.ZERO.compareTo(WorkOrderServerActionManager.getInstance()
				.getPartDetailResult(new WorkOrderItemPK("TTW1", "1")).getItems().iterator().next().getQuantityIssued()));
	}
}
