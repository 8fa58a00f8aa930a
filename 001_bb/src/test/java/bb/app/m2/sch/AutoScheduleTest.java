/*
 * Schedules work order item W7701.1 through the real worksheet and its auto-scheduler dialog, then
 * checks where the jobs land. Class setup builds the main window on the event thread, installs the
 * app if needed, writes the two work centers, the order, its item and two sequences with REPLACE
 * so a rerun overwrites them, clears old jobs, and saves a config with 8-hour days and today's
 * weekday as the day off. The schedule helper returns each job as "seq@dayOffset:minutes", and
 * cleanUp deletes the rows and restores Sunday and Saturday (1 and 7) as days off.
 */
package bb.app.m2.sch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bb.gui.AbstractMainUI;
import bb.gui.DialogAnswerer;
import bb.gui.TestLogin;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
/**
 * Auto-scheduling through the worksheet and its sequence chart (under a display): W7701.1 has a
 * 600-minute sequence on T7A then a 60-minute one on T7B, due in 5 days; 8-hour days, and today's
 * weekday is the only day off.
 */
public class AutoScheduleTest {
	private static final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
	private AppWorksheetUI ui;

	@BeforeClass
	public static void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new AbstractMainUI();
			}
		});
		if (!AppManager.getInstance().isInstalled())
			AppManager.getInstance().installApp();
		server.executeSql("REPLACE INTO wc (wc, description, wcg_flag) VALUES ('T7A', 'Test saw', ''), ('T7B', 'Test drill', '')");
		server.executeSql("REPLACE INTO wo (wo, id, project, wo_date) VALUES ('W7701', 'D-MFG', '', CURDATE())");
		server.executeSql("REPLACE INTO woi (wo, wi, pn, pa, pn_from, description, qty, asm, delivery, start_date, status, app_m2_sch_state, app_m2_sch_pick)"
				+ " VALUES ('W7701', '1', 'B-200', '', 'INVENTORY', 'Bracket', 10, 0, CURDATE() + INTERVAL 5 DAY, CURDATE(), 'OPEN', 0, 1)");
		// With estimated times, 1.0 + 0.9 × 10 pieces = 10 hours and 0.5 + 0.05 × 10 = 1 hour,
		// matching the 600 and 60 minutes the tests expect.
		server.executeSql("REPLACE INTO wo_wi (wo, wi, seq, wc, description, est_setup, avg_setup, est_hrs, avg_hrs) VALUES"
				+ " ('W7701', '1', '010', 'T7A', 'Saw', 1.0, 1.0, 0.9, 0.9), ('W7701', '1', '020', 'T7B', 'Drill', 0.5, 0.5, 0.05, 0.05)");
		server.executeSql("delete from app_m2_sch_job where wo='W7701'");
		AppConfigVO config = new AppConfigVO();
		// Only today's weekday is off, so forward scheduling from today has to skip offset 0.
		config.setDaysOff(new int[] { Calendar.getInstance().get(Calendar.DAY_OF_WEEK) });
		config.setWorkingDayHours(8);
		config.setSeqTimePolicy(SchUtil.SEQ_TIME_EST);
		SchUtil.saveAppConfigVO(config);
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		server.executeSql("delete from woi where wo='W7701'");
		server.executeSql("delete from wo_wi where wo='W7701'");
		server.executeSql("delete from wo where wo='W7701'");
		server.executeSql("delete from wc where wc in ('T7A', 'T7B')");
		AppConfigVO config = new AppConfigVO();
		config.setDaysOff(new int[] { 1, 7 });
		config.setWorkingDayHours(8);
		config.setSeqTimePolicy(SchUtil.SEQ_TIME_EST);
		SchUtil.saveAppConfigVO(config);
	}

	@After
	public void tearDown() throws Exception {
		// Disposes the worksheet, then an empty invokeAndWait waits for events already queued on
		// the event thread before the next test starts.
		if (ui != null)
			ui.dispose();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** Opens the worksheet, schedules W7701.1 with the given options and returns "offset:minutes" per job in seq order. */
	private List<String> schedule(String from, String join, String holidays, String limit) throws Exception {
		ui = new AppWorksheetUI();
		WorkOrderItemElement woi = null;
		// The worksheet loads in the background, so this polls every 100 ms, up to 20 s, until
		// W7701 is listed and the T7A days are loaded; the topology load below gets up to 10 s
		// more.
		for (int i = 0; i < 200 && woi == null; i++) {
			Thread.sleep(100);
			for (WorkOrderItemElement e : ui.getWorkOrderListPane().getWorkOrderElements())
				if (e.getWorkOrderNumber().equals("W7701") && ui.getDataHelper().getWorkCenterDays("T7A", true) != null)
					woi = e;
		}
		final WorkOrderItemElement item = woi;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ui.getWorkOrderListPane().loadTopo(item, false);
			}
		});
		for (int i = 0; i < 100 && !item.isTopoLoaded(); i++)
			Thread.sleep(100);
		final AutoScheduler scheduler = ui.getSeqChartPane().getAutoScheduler();
		final AutoSchedulerSettingUI dialog = new AutoSchedulerSettingUI(ui, scheduler);
		// The dialog is driven by clicking the buttons with the given labels and typing the hour
		// limit into its first text field.
		for (String text : new String[] { from, join, holidays })
			((AbstractButton) find(dialog, text)).doClick();
		((JTextField) find(dialog, null)).setText(limit);
		// The scheduler's private dialog field is set by reflection so scheduleChart uses this
		// prepared dialog.
		Field field = AutoScheduler.class.getDeclaredField("dialog");
		field.setAccessible(true);
		field.set(scheduler, dialog);
		scheduler.scheduleChart();
		dialog.dispose();
		ArrayList<String> jobs = new ArrayList<String>();
		// Only W7701's job elements are kept, and sorting the strings puts them in seq order, then
		// by day within a seq while offsets stay below 10.
		for (Object e : ui.getNetwork().getDataBox().getAllElements())
			if (e instanceof JobElement && ((JobElement) e).getVO().getWorkOrderNumber().equals("W7701")) {
				JobElement job = (JobElement) e;
				jobs.add(job.getVO().getSeqNumber() + "@" + job.getDayElement().getDateElement().getDayOffset() + ":" + job.getJobTime());
			}
		Collections.sort(jobs);
		return jobs;
	}

	/** The button with the given text, or the first text field for null. */
	private static Component find(Container c, String text) {
		// Searches depth first and returns the first match; null means no button with that text,
		// or no text field, anywhere inside.
		for (Component child : c.getComponents()) {
			if (text == null ? child instanceof JTextField : child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return child;
			if (child instanceof Container) {
				Component found = find((Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void forwardSkipsDaysOffSplitsByFreeMinutesAndJoinsNextDay() throws Exception {
		// Today is off, so 010 fills day 1 with 480 minutes and day 2 with the other 600 - 480 =
		// 120, and the next-day join puts 020 on day 3.
		List<String> jobs = schedule("Forward, from Today", "Next day of last sequence", "Don't schedule holidays", "24");
		assertEquals(Arrays.asList("010@1:480", "010@2:120", "020@3:60"), jobs);
		assertEquals(SchUtil.SCHEDULE_STATE_OK, findItem().getScheduledState());
	}

	@Test
	public void holidaysScheduledAndSameDayJoin() throws Exception {
		// With holidays scheduled, 010 starts today: 480 on day 0 and 120 on day 1, and the
		// same-day join puts 020's 60 minutes on day 1 as well.
		assertEquals(Arrays.asList("010@0:480", "010@1:120", "020@1:60"),
				schedule("Forward, from Today", "Same day of last sequence", "Schedule holidays", "0"));
	}

	@Test
	public void backwardEndsOnTheDueDay() throws Exception {
		// Backward from due day 5, 020 takes day 5, and the next-day join ends 010 on day 4 with
		// 480 minutes and starts it on day 3 with 120.
		assertEquals(Arrays.asList("010@3:120", "010@4:480", "020@5:60"),
				schedule("Backward, from Due Day", "Next day of last sequence", "Don't schedule holidays", "24"));
		assertEquals(SchUtil.SCHEDULE_STATE_OK, findItem().getScheduledState());
		for (SeqElement seq : ui.getSeqChartPane().getSeqElements()) {
			// Sequence 010 starts at offset 3 and 020 at offset 5, and both report a finish offset
			// of 5.
			assertEquals(seq.getVO().getSeqNumber().equals("010") ? 3 : 5, SchUtil.getDateOffset(seq.getScheduledStartDate()));
			assertEquals(5, SchUtil.getDateOffset(seq.getScheduledFinishDate()));
		}
	}

	@Test
	public void workInstructionOverTheTimeLimitIsIgnored() throws Exception {
		// 600 + 60 minutes is 11 hours
		assertTrue(schedule("Forward, from Tomorrow", "Next day of last sequence", "Don't schedule holidays", "10").isEmpty());
		assertEquals(0, findItem().getScheduledState());
		// tearDown disposes the first worksheet before a second one is opened with an 11-hour
		// limit, which lets all three jobs through.
		tearDown();
		assertEquals(3, schedule("Forward, from Tomorrow", "Next day of last sequence", "Don't schedule holidays", "11").size());
	}

	@Test
	public void statesPolledFromTheDatabaseLeaveNothingToSave() throws Exception {
		schedule("Forward, from Today", "Next day of last sequence", "Don't schedule holidays", "24");
		try {
			// Polling before the save must not disturb the unsaved jobs.
			poll(); // the unsaved jobs are not in the database yet
			ui.getDataHandler().saveData();
			server.executeSql("update app_m2_sch_job set op_state=1 where wo='W7701'"); // started on the floor
			// After saving and marking the jobs started in the database, applying the polled
			// states must not leave the worksheet needing a save.
			poll(); // the saved jobs give the item and the jobs new states
			assertFalse(ui.getDataHandler().isNeedSave());
		} finally {
			// Removes the saved jobs and resets the item state so other tests start with no jobs.
			server.executeSql("delete from app_m2_sch_job where wo='W7701'");
			server.executeSql("update woi set app_m2_sch_state=0 where wo='W7701'");
		}
	}

	@Test
	public void closingTheSavePromptKeepsTheWorksheetOpen() throws Exception {
		schedule("Forward, from Today", "Next day of last sequence", "Don't schedule holidays", "24");
		assertTrue(ui.isNeedSave());
		// The answerer closes the save prompt through its window's closing event instead of
		// pressing a button.
		DialogAnswerer closer = new DialogAnswerer() {
			protected void answer(Component content) {
				Window w = SwingUtilities.getWindowAncestor(content);
				w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
			}
		};
		final boolean[] closed = new boolean[1];
		closer.start();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// fireTabClosing runs on the event thread while the answerer dismisses the prompt;
				// false means closing the prompt keeps the worksheet open.
				closed[0] = ui.fireTabClosing();
			}
		});
		closer.stop();
		assertFalse(closed[0]);
	}

	private void poll() throws Exception {
		// The states are read from the database off the event thread and then applied on it.
		final Integer state = SchUtil.refreshWoiInfo().get("W7701.1");
		final java.util.Map<String, JobUpdatedInfoVO> jobs = SchUtil.refreshPendingJobInfo();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (String id : jobs.keySet())
					ui.updateJobInfo(id, jobs.get(id));
				ui.updateWoiState("W7701.1", state);
			}
		});
	}

	/**
	 * Returns the W7701 item element from the list, or null when it is not listed.
	 */
	private WorkOrderItemElement findItem() {
		for (WorkOrderItemElement e : ui.getWorkOrderListPane().getWorkOrderElements())
			if (e.getWorkOrderNumber().equals("W7701"))
				return e;
		return null;
	}
}
