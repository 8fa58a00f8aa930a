/*
 * Builds a fresh data box on a background thread: work center elements laid out as an indented
 * tree, then for each day a date element, one day element per listed work center, and that day's
 * jobs. Progress text goes to the given element through the event thread. When loading finishes,
 * the box is installed on the network on the event thread and the UI is told. createDays depends
 * on the work center list that createWorkCenters fills, so the two must run in that order. Jobs
 * with no matching day element are kept as orphans for the UI to fetch.
 */
package bb.app.m2.sch;

import bb.common.WorkCenterVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import calralia.Element;
import calralia.TDataBox;
import calralia.network.TNetwork;

public class AppWorksheetDataLoader extends Thread {

	private AppWorksheetUI mainUI = null;
	private Element progress = null;
	private HashMap<String, JobElement> orphanJobs = new HashMap<String, JobElement>();

	public AppWorksheetDataLoader(AppWorksheetUI mainUI, Element progress) {
		this.mainUI = mainUI;
		this.progress = progress;
	}

	/**
	 * The name is set later on the Swing event thread, because run() executes on the loader
	 * thread.
	 */
	private void setMessage(final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				progress.setName(message);
			}
		});
	}

	private void createWorkCenters(TDataBox box) throws ServerActionException {
		int startX = mainUI.getStartX();
		int startY = mainUI.getStartY();
		int rowHeight = mainUI.getRowHeight();
		TNetwork network = mainUI.getNetwork();

		setMessage("Loading all work centers...");
		Collection<WorkCenterVO> workcenters = SchUtil.findWorkCenters();
		// A null or empty result becomes an empty list, so the loops below run zero times.
		if (workcenters == null || workcenters.isEmpty()) {
			workcenters = new ArrayList<WorkCenterVO>();
			mainUI.getMainNetworkPane().setLeftMessage("No work center found");
		} else {
			mainUI.getMainNetworkPane().setLeftMessage(workcenters.size() + " work centers found");
		}

		setMessage("Loading work center total scheduled times...");
		HashMap<String, Integer> totalTimes = SchUtil.findWcTotalScheduledTime();
		// The bottleneck rate is each center's share of the highest total as an integer
		// percentage: a time of 45 with a maximum of 60 gives 45*100/60 = 75, and a zero maximum
		// gives 0 instead of dividing by zero.
		int maxTotalTime = 0;
		for (Integer time : totalTimes.values()) {
			if (time != null) {
				if (time > maxTotalTime) {
					maxTotalTime = time;
				}
			}
		}

		setMessage("Creating elements...");
		Iterator<WorkCenterVO> it = workcenters.iterator();
		while (it.hasNext()) {
			WorkCenterVO vo = it.next();
			WorkCenterElement wcElement = new WorkCenterElement(vo);
			Integer time = totalTimes.get(vo.getWorkCenterId());
			if (time != null) {
				wcElement.setTotalScheduledTime(time);
				wcElement.setBottleneckRate(maxTotalTime == 0 ? 0 : time * 100 / maxTotalTime);
			}
			wcElement.putLabelBackground(network.getBackground());
			box.addElement(wcElement);
		}

		// Needs a second pass because a group element can only be looked up once every element is
		// in the box; both lookups rely on elements being registered under their work center id.
		setMessage("Setup parent relationship...");
		it = workcenters.iterator();
		while (it.hasNext()) {
			WorkCenterVO vo = it.next();
			setMessage("Checking work center " + vo.getWorkCenterId() + "...");
			String wcGroupID = vo.getWorkCenterGroupId();
			if (wcGroupID != null && !wcGroupID.trim().isEmpty()) {
				WorkCenterElement wcGroupElement = (WorkCenterElement) box.getElementByID(wcGroupID);
				WorkCenterElement wcElement = (WorkCenterElement) box.getElementByID(vo.getWorkCenterId());
				wcElement.setWorkCenterGroup(wcGroupElement);
			}
		}

		setMessage("Reorder all work center position...");

		HashMap<String, WorkCenterElement> elementTree = SchUtil.getWorkCenterTree(box);
		if (elementTree != null) {
			// Top-level centers sit at startX and children 70 to the right, one row each, in the
			// order the map returns keys.
			int x = startX;
			int y = startY;
			int indent = 70;

			WorkCenterElement lastElement = null;
			Iterator<String> iterator = elementTree.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				setMessage("Ordering work center " + key + "...");
				WorkCenterElement wcElement = elementTree.get(key);
				if (wcElement.getParent() == null) {
					wcElement.setLocation(x, y);
				} else {
					// A child that follows a top-level element steps back one row and shares its
					// parent's row: with startY 100 and rowHeight 30 the parent and first child
					// sit at y 100, the second child at 130, and the next top-level center at 160.
					if (lastElement != null) {
						if (lastElement.getLocation().x == startX) {
							y = y - rowHeight;
						}
					}
					wcElement.setLocation(x + indent, y);
				}
				y = y + rowHeight;
				lastElement = wcElement;
				// Only centers whose isEmpty() is true join the UI's list that createDays builds
				// day rows from.
				if (wcElement.isEmpty()) {
					ArrayList<WorkCenterElement> workCenterElements = mainUI.getWorkCenterElements();
					workCenterElements.add(wcElement);
				}
				wcElement.setOriginalLocation(wcElement.getLocation());
			}
		}
	}

	/**
	 * Outages, extra hours and jobs for the whole range are fetched once, keyed by date string
	 * without time, and then looked up for each day.
	 */
	private void createDays(TDataBox box) throws ServerActionException {
		int dayCount = mainUI.getDayCount();
		int startY = mainUI.getStartY();
		int rowHeight = mainUI.getRowHeight();
		ArrayList<WorkCenterElement> workCenterElements = mainUI.getWorkCenterElements();

		setMessage("Create days for all work centers...");
		int y = startY;
		int width = 200;

		Date from = SchUtil.getDateFromToday(0);
		Date to = SchUtil.getDateFromToday(dayCount);
		HashMap<String, HashMap<String, Integer>> allOutages = SchUtil.findOutageHours(from, to);
		HashMap<String, HashMap<String, Integer>> allExtraHours = SchUtil.findExtraHours(from, to);
		HashMap<String, ArrayList<JobElement>> allJobs = SchUtil.findJobElements(from, to);

		int workingHours = mainUI.getAppConfigVO().getWorkingDayHours();

		for (int i = 0; i < dayCount; i++) {
			DateElement dateElement = new DateElement(i, workingHours);
			// The date label is centered on its column: day 2 gets x = 200 + 2.5*200 = 700, while
			// its day cells span 600 to 800.
			dateElement.setLocation(200.0 + (i + 0.5) * width, 20.0);
			Date date = dateElement.getDate();

			// The three flags are checked independently, and each one that is set also sets the
			// day name from the calendar.
			boolean holiday = mainUI.getCalendarPane().isHoliday(date);
			if (holiday) {
				dateElement.setHoliday(true);
				dateElement.setDayName(mainUI.getCalendarPane().getDayName(date));
			}

			boolean workDay = mainUI.getCalendarPane().isWorkDay(date);
			if (workDay) {
				dateElement.setWorkDay(true);
				dateElement.setDayName(mainUI.getCalendarPane().getDayName(date));
			}

			boolean offDay = mainUI.getCalendarPane().isOffDay(date);
			if (offDay) {
				dateElement.setOffDay(true);
				dateElement.setDayName(mainUI.getCalendarPane().getDayName(date));
			}

			box.addElement(dateElement);
			mainUI.addDate(i, dateElement);

			HashMap<String, Integer> dayOutages = allOutages.get(SchUtil.getDateStringWithoutTime(dateElement.getDate()));
			HashMap<String, Integer> dayExtraHours = allExtraHours.get(SchUtil.getDateStringWithoutTime(dateElement.getDate()));
			// Day elements of this date by work center id, used below to place the day's jobs.
			HashMap<String, DayElement> days = new HashMap<String, DayElement>();

			for (WorkCenterElement wcElement : workCenterElements) {
				// Centers with no extra-hours entry for this date get 0.
				int extraHour = 0;

				String workCenterID = wcElement.getWorkCenterVO().getWorkCenterId();
				if (dayExtraHours != null) {
					if (dayExtraHours.containsKey(workCenterID)) {
						extraHour = dayExtraHours.get(workCenterID);
					}
				}

				DayElement day = new DayElement(wcElement, dateElement, extraHour);
				days.put(workCenterID, day);
				day.setSize(width, rowHeight);
				// Each cell is centered vertically on y, which starts at startY and moves down one
				// row for each listed work center.
				day.setLocation(200 + i * width, y - rowHeight / 2);

				box.addElement(day);
				// Registers the day with the helper so it joins its top work center's sorted set
				// of days.
				mainUI.getDataHelper().dayAdded(day);

				y = y + rowHeight;

				String wcID = wcElement.getWorkCenterVO().getWorkCenterId();
				if (dayOutages != null) {
					if (dayOutages.containsKey(wcID)) {
						int outage = dayOutages.get(wcID);
						day.setOutageHour(outage);
					}
				}

				setMessage("Create day " + dayCount + " for work center " + wcElement.getWorkCenterVO().getWorkCenterId() + "...");
			}

			ArrayList<JobElement> dayJobs = null;
			if (allJobs != null) {
				dayJobs = allJobs.get(SchUtil.getDateStringWithoutTime(dateElement.getDate()));
			}
			if (dayJobs != null) {
				for (JobElement job : dayJobs) {
					String jobScheduledWorkCenterID = job.getScheduledWorkCenterID();
					DayElement day = days.get(jobScheduledWorkCenterID);
					// Keyed by job id string, so the same job is recorded once.
					if (day == null) {
						// no matching work center on this day
						orphanJobs.put(job.getID().toString(), job);
					} else {
						day.addJobElement(job);
						box.addElement(job);
						// The day lays out its jobs again after each job is added.
						day.layoutJobElements();
					}
				}
			}

			// Each date's column starts again from the top row.
			y = startY;
		}
	}

	/**
	 * Returns a new list each call, built from the orphans of the last run.
	 */
	public ArrayList<JobElement> getOrphanJobs() {
		return new ArrayList<JobElement>(orphanJobs.values());
	}

	@Override
	public void run() {
		try {
			final TDataBox box = new TDataBox();
			// Each run starts with no orphans.
			orphanJobs.clear();

			createWorkCenters(box);
			createDays(box);

			setMessage("Finished. Prepare display the result...");
			final TNetwork network = mainUI.getNetwork();

			// invokeAndWait holds the loader thread until the box is installed and dataLoaded has
			// run; a failing query or a failure here reaches the catch and is shown to the user.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					network.setDataBox(box);
					mainUI.initCalraLia();
					mainUI.dataLoaded(AppWorksheetDataLoader.this);
				}
			});

		} catch (Exception ex) {
			ClientUtil.showException(mainUI, ex);
		}
	}
}
