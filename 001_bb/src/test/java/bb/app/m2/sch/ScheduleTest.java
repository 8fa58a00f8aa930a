/*
 * Checks SchUtil's scheduling rules and the worksheet elements against the sample data that
 * M2Sample loads, after installing the app if needed and removing jobs of work orders starting
 * with W100. Jobs are built in memory with the job helper, a W1001.2 seq 010 job on a CNC1 day,
 * written with addJobs and read back per date with find. The tests that add jobs delete them
 * again, most in a finally block along with their time rows, and the settings test restores 8-hour
 * days, days 1 and 7 off and estimated times. Others cover day capacity, picks, the map monitor,
 * work-center assignment and state change events.
 */
package bb.app.m2.sch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemPK;
import bb.gui.DialogAnswerer;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.M2Sample;
import bb.gui.swing.HyperElementTable;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import calralia.TDataBox;

/**
 * The scheduling rules against the test database: install, jobs saved from the worksheet
 * elements, schedule states, operate states with their time rows, day capacity, picks, the
 * monitor map, work-center assignment and the settings.
 */
public class ScheduleTest {
	private static final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@BeforeClass
	public static void setUp() throws Exception {
		M2Sample.load();
		if (!AppManager.getInstance().isInstalled())
			AppManager.getInstance().installApp();
		server.executeSql("delete from app_m2_sch_job where wo like 'W100%'");
	}

	/**
	 * A work center element carrying only its id, enough for days and jobs to name their work
	 * center.
	 */
	private static WorkCenterElement workCenter(String id) {
		WorkCenterVO vo = new WorkCenterVO();
		vo.setWorkCenterId(id);
		return new WorkCenterElement(vo);
	}

	/** A job of W1001.2 seq 010 hosted by the CNC1 day at the given offset from today. */
	private static JobElement job(DayElement day, int minutes) {
		// Run time and job time both take the minutes; adding the job to the day gives it the date
		// and work center that addJobs stores, as the loaded job's CNC1 shows.
		AppBaseVO vo = new AppBaseVO();
		vo.setWorkOrderNumber("W1001");
		vo.setWorkOrderItemNumber("2");
		vo.setSeqNumber("010");
		vo.setWorkCenterID("CNC1");
		vo.setRunTime(minutes);
		JobElement job = new JobElement(vo);
		job.setJobTime(minutes);
		day.addJobElement(job);
		return job;
	}

	private static JobElement find(Date date, String id) throws Exception {
		// A date with no jobs may give null, which counts as not found.
		ArrayList<JobElement> jobs = SchUtil.findJobElements(date);
		if (jobs != null)
			for (JobElement job : jobs)
				if (job.getID().toString().equals(id))
					return job;
		return null;
	}

	@Test
	public void jobsInsertedMovedAndDeleted() throws Exception {
		WorkCenterElement wc = workCenter("CNC1");
		// The two day elements are one and two days from today, with 8 working hours and no extra
		// hours.
		DayElement day1 = new DayElement(wc, new DateElement(1, 8), 0);
		DayElement day2 = new DayElement(wc, new DateElement(2, 8), 0);
		JobElement job = job(day1, 90);
		String id = job.getID().toString();
		SchUtil.addJobs(Collections.singletonList(job));
		JobElement loaded = find(day1.getDateElement().getDate(), id);
		assertNotNull(loaded);
		assertEquals(90, loaded.getJobTime());
		assertEquals("CNC1", loaded.getScheduledWorkCenterID());

		// Moving the job to day 2 and saving updates its stored row: day 2 then shows 60 minutes
		// and day 1 shows nothing.
		day1.removeJobElement(job);
		day2.addJobElement(job);
		job.setJobTime(60);
		SchUtil.saveJobs(Collections.singletonList(job));
		assertEquals(60, find(day2.getDateElement().getDate(), id).getJobTime());
		assertEquals(null, find(day1.getDateElement().getDate(), id));

		// After the delete no job with that id is found on day 2.
		SchUtil.deleteJobs(Collections.singletonList(job));
		assertEquals(null, find(day2.getDateElement().getDate(), id));
	}

	@Test
	public void scheduleStateFromLatestFinishAgainstDueDate() throws Exception {
		Date due = SchUtil.getDateFromToday(10);
		// Against a due date 10 days out, finishing on it is OK, 2 days later gives a warning, 10
		// days later a major delay, and no finish date an indeterminate delay.
		assertEquals(SchUtil.SCHEDULE_STATE_OK, SchUtil.getScheduledStateByDate(due, SchUtil.getDateFromToday(10)));
		assertEquals(SchUtil.SCHEDULE_STATE_WARNING_DELAY, SchUtil.getScheduledStateByDate(due, SchUtil.getDateFromToday(12)));
		assertEquals(SchUtil.SCHEDULE_STATE_MAJOR_DELAY, SchUtil.getScheduledStateByDate(due, SchUtil.getDateFromToday(20)));
		assertEquals(SchUtil.SCHEDULE_STATE_INDETERMINATE_DELAY, SchUtil.getScheduledStateByDate(due, null));

		// W1001.2 is due in 3 days; its latest job 8 days out makes it 5 days late
		WorkCenterElement wc = workCenter("CNC1");
		// Two W1001.2 jobs are saved, 8 days and 1 day out; recalculateScheduleState stores the
		// item's state in woi.app_m2_sch_state, read back here with raw SQL.
		JobElement late = job(new DayElement(wc, new DateElement(8, 8), 0), 30);
		JobElement early = job(new DayElement(wc, new DateElement(1, 8), 0), 30);
		SchUtil.addJobs(Arrays.asList(late, early));
		try {
			SchUtil.recalculateScheduleState();
			Collection<java.util.Map> rows = server.findAppDataBySql(
					"select app_m2_sch_state s from woi where wo='W1001' and wi='2'", new HashMap<String, Object>(), 0, 1);
			assertEquals(SchUtil.SCHEDULE_STATE_MINOR_DELAY, ((Number) rows.iterator().next().get("s")).intValue());
		} finally {
			SchUtil.deleteJobs(Arrays.asList(late, early));
		}
	}

	@Test
	public void operateStatesWriteTimeRows() throws Exception {
		JobElement job = job(new DayElement(workCenter("CNC1"), new DateElement(0, 8), 0), 60);
		String id = job.getID().toString();
		SchUtil.addJobs(Collections.singletonList(job));
		try {
			// Starting and then unstarting returns the job to waiting.
			SchUtil.startJob(id, "E001");
			SchUtil.unstartJob(id, "E001");
			assertEquals(SchUtil.OPERATE_STATE_WAITING, new JobHelper(SchUtil.getJob(id)).getOperateState());
			SchUtil.startJob(id, "E001");
			assertEquals(SchUtil.OPERATE_STATE_RUNNING, new JobHelper(SchUtil.getJob(id)).getOperateState());
			// Stopping with a RUN entry writes one time row, and that row carries a time detail
			// id.
			SchUtil.stopJob(id, "E001", "RUN", BigDecimal.ONE, BigDecimal.ZERO, "half");
			assertEquals(SchUtil.OPERATE_STATE_STOPPED, new JobHelper(SchUtil.getJob(id)).getOperateState());
			Collection<TimeVO> times = SchUtil.getJobTimes(id);
			assertEquals(1, times.size());
			assertNotNull(times.iterator().next().getTimeDetailID());

			SchUtil.startJob(id, "E001");
			// Another start and a finish make it finished with two time rows and mark the item as
			// started.
			SchUtil.finishJob(id, "E001", "RUN", BigDecimal.ONE, BigDecimal.ZERO, "done");
			assertEquals(SchUtil.OPERATE_STATE_FINISHED, new JobHelper(SchUtil.getJob(id)).getOperateState());
			assertEquals(2, SchUtil.getJobTimes(id).size());
			assertTrue(SchUtil.isWorkOrderItemStarted("W1001", "2"));

			// Reopening a finished job leaves it stopped.
			SchUtil.reopenJob(id);
			assertEquals(SchUtil.OPERATE_STATE_STOPPED, new JobHelper(SchUtil.getJob(id)).getOperateState());
		} finally {
			// Time rows are deleted with raw SQL first, then the job itself.
			server.executeSql("delete from app_m2_sch_time where job_id='" + id + "'");
			SchUtil.deleteJobs(Collections.singletonList(job));
		}
	}

	@Test
	public void changeTimesWritesTheRowItShowedWhileAnotherRowIsRendered() throws Exception {
		JobElement job = job(new DayElement(workCenter("CNC1"), new DateElement(0, 8), 0), 60);
		String id = job.getID().toString();
		SchUtil.addJobs(Collections.singletonList(job));
		DialogAnswerer answerer = null;
		try {
			for (int i = 0; i < 2; i++) {
				// Two start and stop rounds give two time rows; the second one's id is taken in
				// the order getJobTimes returns them.
				SchUtil.startJob(id, "E001");
				SchUtil.stopJob(id, "E001", "RUN", BigDecimal.ONE, BigDecimal.ZERO, "");
			}
			Long second = new ArrayList<TimeVO>(SchUtil.getJobTimes(id)).get(1).getID();
			// The new begin is two hours ago with the milliseconds dropped, and the end an hour
			// after it.
			Date begin = new Date(System.currentTimeMillis() / 1000 * 1000 - 7200000);
			SchUtil.updateJobTime(second, begin, new Date(begin.getTime() + 3600000));
			final JobTimeDetailUI ui = new JobTimeDetailUI(null, job);
			// The time table is reached through the dialog's component tree, and its last column
			// holds the update renderer.
			final HyperElementTable table = (HyperElementTable) ((JViewport) ((Container) ((Container) ui.getComponent(1))
					.getComponent(0)).getComponent(0)).getView();
			final int column = table.getColumnCount() - 1;
			final JobTimeDetailUpdateRenderer renderer = (JobTimeDetailUpdateRenderer) table.getCellRenderer(0, column);
			// the table repaints the second row while the dialog for the first one is open; OK
			answerer = new DialogAnswerer() {
				protected void answer(Component content) {
					table.prepareRenderer(renderer, 1, column);
					super.answer(content);
				}
			};
			answerer.start();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					table.prepareRenderer(renderer, 0, column);
					renderer.actionPerformed(table, null);
				}
			});
			// Row 1 must keep the begin time set above, meaning the dialog's edit went to row 0,
			// the row it showed.
			for (TimeVO time : SchUtil.getJobTimes(id))
				if (time.getID().equals(second))
					assertEquals(begin, time.getBeginTime());
		} finally {
			if (answerer != null)
				answerer.stop();
			server.executeSql("delete from app_m2_sch_time where job_id='" + id + "'");
			SchUtil.deleteJobs(Collections.singletonList(job));
		}
	}

	@Test
	public void dayCapacityWithOutageAndExtraHours() throws Exception {
		// Worked capacity: 8 working hours plus 2 extra give 10 × 60 = 600 minutes; a 3-hour
		// outage leaves 7 × 60 = 420; an outage of 20 is capped at the day's 10 hours.
		DayElement day = new DayElement(workCenter("LATHE"), new DateElement(3, 8), 2);
		assertEquals(600, day.getWorkTime());
		day.setOutageHour(3);
		assertEquals(420, day.getWorkTime());
		day.setOutageHour(20);
		assertEquals(10, day.getOutageHour());

		Date date = day.getDateElement().getDate();
		// Saved outage and extra hours come back per work center for that date.
		SchUtil.saveDayOutageHour("LATHE", date, 3);
		SchUtil.saveDayExtraHour("LATHE", date, 2);
		assertEquals(Integer.valueOf(3), SchUtil.findOutageHours(date).get("LATHE"));
		assertEquals(Integer.valueOf(2), SchUtil.findExtraHours(date).get("LATHE"));
	}

	@Test
	public void dayWithoutWorkingHoursTakesAJob() throws Exception {
		// A day with 0 working hours still accepts a 30-minute job and reports an outage rate of
		// 0.
		DayElement day = new DayElement(workCenter("LATHE"), new DateElement(4, 0), 0);
		job(day, 30);
		assertEquals(0, day.getOutageRate());
	}

	@Test
	public void pickAndUnpick() throws Exception {
		WorkOrderItemPK pk = new WorkOrderItemPK("W1002", "1");
		// Picking sets app_m2_sch_pick on W1002.1, unpicking clears it, and the item does not
		// count as started.
		SchUtil.pickWorkOrderItems(Collections.singletonList(pk));
		assertEquals(1, server.getAppDataCountBySql(
				"select count(*) from woi where wo='W1002' and app_m2_sch_pick=true", new HashMap<String, Object>()));
		SchUtil.unpickWorkOrderItems(Collections.singletonList(pk));
		assertEquals(0, server.getAppDataCountBySql(
				"select count(*) from woi where wo='W1002' and app_m2_sch_pick=true", new HashMap<String, Object>()));
		assertFalse(SchUtil.isWorkOrderItemStarted("W1002", "1"));
	}

	/** A closed monitor leaves no clock or poller holding it; the job poller ends after its 10 s sleep. */
	@Test
	public void closedMapMonitorIsReleased() throws Exception {
		// The monitor is created and disposed on the event thread, leaving only a weak reference
		// to it here.
		final java.lang.ref.WeakReference<?>[] monitor = new java.lang.ref.WeakReference<?>[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				MapMonitorUI ui = new MapMonitorUI();
				ui.dispose();
				monitor[0] = new java.lang.ref.WeakReference<MapMonitorUI>(ui);
			}
		});
		// Requests a collection every 100 ms for up to 15 s, longer than the job poller's 10 s
		// sleep, until the monitor is gone.
		for (int i = 0; i < 150 && monitor[0].get() != null; i++) {
			System.gc();
			Thread.sleep(100);
		}
		assertEquals(null, monitor[0].get());
	}

	@Test
	public void mapAssignmentAndSettingsRoundTrip() throws Exception {
		// One map element is saved at (40, 50) and read back with its x position.
		TDataBox box = new TDataBox();
		MapWorkCenterElement element = new MapWorkCenterElement("PAINT", "Paint booth");
		element.setLocation(40, 50);
		box.addElement(element);
		SchUtil.saveMap(box);
		ArrayList<MapWorkCenterElement> map = SchUtil.findMapMonitorElements();
		assertEquals(1, map.size());
		assertEquals(40, map.get(0).getLocation().x);

		HashMap<String, HashSet<String>> assignment = new HashMap<String, HashSet<String>>();
		assignment.put("E002", new HashSet<String>(Arrays.asList("CNC1", "LATHE")));
		// The second call replaces E002's work centers instead of adding to them, leaving only
		// PAINT.
		SchUtil.updateWorkCenterAssignment(assignment);
		assignment.put("E002", new HashSet<String>(Arrays.asList("PAINT")));
		SchUtil.updateWorkCenterAssignment(assignment);
		assertEquals(new HashSet<String>(Arrays.asList("PAINT")), SchUtil.findWorkCenterAssignment().get("E002"));

		AppConfigVO config = new AppConfigVO();
		config.setDaysOff(new int[] { 1 });
		config.setWorkingDayHours(10);
		config.setSeqTimePolicy(SchUtil.SEQ_TIME_AVG);
		SchUtil.saveAppConfigVO(config);
		// clearCache makes getAppConfigVO read the stored settings rather than a cached copy.
		SchUtil.clearCache();
		AppConfigVO read = SchUtil.getAppConfigVO();
		assertEquals(10, read.getWorkingDayHours());
		assertEquals(SchUtil.SEQ_TIME_AVG, read.getSeqTimePolicy());
		assertEquals(1, read.getDaysOff().length);
		// The defaults of 8-hour days, days 1 and 7 off and estimated times are saved back for the
		// other tests.
		config.setDaysOff(new int[] { 1, 7 });
		config.setWorkingDayHours(8);
		config.setSeqTimePolicy(SchUtil.SEQ_TIME_EST);
		SchUtil.saveAppConfigVO(config);
	}

	@Test
	public void savedItemStaysSavedWhenARefreshBringsTheSameState() {
		WorkOrderItemElement item = new WorkOrderItemElement(new WorkOrderItemPK("W1001", "2"), BigDecimal.TEN,
				"B-200", "", "Housing bracket", new Date(), "OPEN");
		item.setScheduledState(SchUtil.SCHEDULE_STATE_OK);
		// saved; the worksheet's data handler listens to the list's box like this
		TDataBox box = new TDataBox();
		box.addElement(item);
		final List<Object> changes = new ArrayList<Object>();
		box.addElementPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (e.getPropertyName().equals("databasePropertyChanged"))
					changes.add(e.getNewValue());
			}
		});
		// Setting the state the item already has fires no such event, so the saved item stays
		// saved.
		item.setScheduledState(SchUtil.SCHEDULE_STATE_OK);
		assertTrue(changes.isEmpty());
	}
}
