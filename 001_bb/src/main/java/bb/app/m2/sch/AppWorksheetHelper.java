/*
 * Files day elements under the id of their top-level work center in sorted sets and answers
 * navigation questions: whether a day is a center's last, and which day comes next for scheduling,
 * skipping holidays and off days on request. Days are registered through dayAdded as the loader
 * creates them and dropped by clear. A center in a group is resolved to the group's set.
 */
package bb.app.m2.sch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import calralia.Element;

public class AppWorksheetHelper {

	private AppWorksheetUI mainUI = null;

	public AppWorksheetHelper(AppWorksheetUI mainUI) {
		this.mainUI = mainUI;
	}

	// orders days by date, then top work center id, then vertical position
	private Comparator<DayElement> comparator = new Comparator<DayElement>() {
		@Override
		public int compare(DayElement day1, DayElement day2) {
			Date date1 = day1.getDateElement().getDate();
			Date date2 = day2.getDateElement().getDate();
			String day1String = SchUtil.getDateStringWithoutTime(date1);
			String day2String = SchUtil.getDateStringWithoutTime(date2);
			// Days whose date strings match are compared by top center id, then by y; days equal
			// on all three count as duplicates and the TreeSet keeps only the first.
			if (day1String.equalsIgnoreCase(day2String)) {
				String id1 = getTopWorkCenterElementID(day1);
				String id2 = getTopWorkCenterElementID(day2);
				if (id1.equalsIgnoreCase(id2)) {
					return new Integer(day1.getLocation().y).compareTo(new Integer(day2.getLocation().y));
				} else {
					return id1.compareTo(id2);
				}
			} else {
				return date1.compareTo(date2);
			}
		}
	};

	private String getTopWorkCenterElementID(DayElement day) {
		return getTopWorkCenterElement(day).getWorkCenterVO().getWorkCenterId();
	}

	/**
	 * Follows parents to the root, which must be a WorkCenterElement.
	 */
	private WorkCenterElement getTopWorkCenterElement(DayElement day) {
		Element element = day;
		while (element.getParent() != null) {
			element = element.getParent();
		}
		return (WorkCenterElement) element;
	}

	private Map<String, SortedSet<DayElement>> days = Collections.synchronizedMap(new HashMap<String, SortedSet<DayElement>>());

	/**
	 * Returns null when no day has been registered for the resolved id.
	 */
	public SortedSet<DayElement> getWorkCenterDays(String wcID, boolean useWorkCenterGroup) {
		if (useWorkCenterGroup) {
			WorkCenterElement wcElement = mainUI.getWorkCenterElement(wcID);
			if (wcElement != null) {
				WorkCenterElement wcGroupElement = wcElement.getWorkCenterGroup();
				if (wcGroupElement != null) {
					wcID = wcGroupElement.getWorkCenterVO().getWorkCenterId();
				}
			}
		}
		return days.get(wcID);
	}

	public boolean isWorkCenterLastDay(String wcID, DayElement day, boolean reverse) {
		SortedSet<DayElement> daysSet = getWorkCenterDays(wcID, true);
		ArrayList<DayElement> days = new ArrayList<DayElement>(daysSet);
		// When reversed, the last entry is the earliest day.
		if (reverse) {
			Collections.reverse(days);
		}
		DayElement lastDay = days.get(days.size() - 1);
		return lastDay == day;
	}

	/**
	 * Example: with days d0 to d4, day d1 and includeGivenDay false, the search starts at d2; if
	 * d2 is a holiday and d3 is not, d3 is returned unless workOnHoliday is set, in which case d2
	 * is.
	 */
	public DayElement getNextDayElement(boolean includeGivenDay, String wcID, DayElement day, boolean workOnHoliday, boolean reverse) {
		SortedSet<DayElement> daysSet = getWorkCenterDays(wcID, true);
		ArrayList<DayElement> days = new ArrayList<DayElement>(daysSet);
		if (reverse) {
			Collections.reverse(days);
		}
		int index = days.indexOf(day);
		int from = index;
		if (!includeGivenDay) {
			from++;
		}
		for (int i = from; i < days.size(); i++) {
			DayElement thisDay = days.get(i);
			boolean isHoliday = thisDay.getDateElement().isHoliday();
			boolean isOffDay = thisDay.getDateElement().isOffDay();
			if (workOnHoliday) {
				return thisDay;
			} else if (!isHoliday && !isOffDay) {
				return thisDay;
			}
		}
		// When nothing fits, a reverse search returns the earliest day, while a forward search
		// appends a date and searches again without the given day, which depends on insertNextDate
		// adding a day for this center.
		if (reverse) {
			return days.get(days.size() - 1);
		} else {
			// no suitable day left: extend the schedule by one date and retry
			mainUI.insertNextDate();
			return getNextDayElement(false, wcID, day, workOnHoliday, reverse);
		}
	}

	public void dayAdded(DayElement day) {
		String wcID = getTopWorkCenterElementID(day);
		if (days.get(wcID) == null) {
			// Each center's set is a synchronized wrapper, like the map that holds them.
			SortedSet<DayElement> wcDays = Collections.synchronizedSortedSet(new TreeSet<DayElement>(comparator));
			days.put(wcID, wcDays);
		}
		days.get(wcID).add(day);
	}

	public void clear() {
		days.clear();
	}
}
