/*
 * Calendar strip of the worksheet. initCalendar reads the off weekdays and the marked days from
 * the server and builds a grid of 30 weeks, each row a month label column and seven day cells,
 * keeping every cell in a map keyed by its date without time. The other methods find cells through
 * that map to draw selection, due day, highlights and ticks, so they work only after initCalendar
 * has run and only for dates inside the 30 weeks. Cell borders are shared: the selected day and
 * the due day both set a cell's border.
 */
package bb.app.m2.sch;

import bb.common.BB2Util;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The calendar strip west of the worksheet: one row a week, a month name at mid-month. It knows
 * the off days of the settings and the holidays and special work days of app_m2_sch_cal, and it
 * shows the dates the schedule highlights (an item's days), ticks (a sequence's days), the due day
 * and the selected day. A right click on a day opens the calendar popup.
 */
public class CalendarPane extends JPanel {
	/**
	 * The first row is the week four weeks before the start day; 30 rows make 210 day cells.
	 */
	private static final int WEEKS_BEFORE = 4;
	private static final int WEEKS = 30;
	private AppWorksheetUI mainUI;
	/**
	 * Eight columns: the month label, then Sunday through Saturday; rows grow as cells are added.
	 */
	private JPanel grid = new JPanel(new GridLayout(0, 8, 1, 1));
	/**
	 * Keyed by date string without time, in date order, so lookups ignore the time of day.
	 */
	private LinkedHashMap<String, CalendarDateRenderer> cells = new LinkedHashMap<String, CalendarDateRenderer>();
	/**
	 * Both maps take a date key to the name given to that day.
	 */
	private HashMap<String, String> holidays = new HashMap<String, String>();
	private HashMap<String, String> workDays = new HashMap<String, String>();
	/**
	 * Empty until initCalendar reads the settings, so no weekday is off before then.
	 */
	private int[] offDays = new int[0];
	private Color highlightColor = SchUtil.SELECTED_COLOR;
	private CalendarDateRenderer selected = null;
	private CalendarDateRenderer dueDay = null;

	public CalendarPane(AppWorksheetUI mainUI) {
		super(new BorderLayout());
		this.mainUI = mainUI;
		grid.setBackground(Color.white);
		JPanel holder = new JPanel(new BorderLayout());
		// Placed north so the grid keeps its preferred height instead of stretching.
		holder.add(grid, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(holder, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.getVerticalScrollBar().setUnitIncrement(16);
		add(scroll, BorderLayout.CENTER);
		setPreferredSize(new Dimension(200, 100));
	}

	/**
	 * Reads the off days and the marked days again and rebuilds the cells, keeping no highlight.
	 */
	public void initCalendar() {
		Calendar c = Calendar.getInstance();
		// Starts from the day getDateFromToday(0) gives, stripped of its time, then moves back
		// four weeks and to that week's Sunday.
		c.setTime(BB2Util.getDateWithoutTime(SchUtil.getDateFromToday(0)));
		c.add(Calendar.WEEK_OF_YEAR, -WEEKS_BEFORE);
		c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		Date from = c.getTime();
		Calendar end = (Calendar) c.clone();
		// The last day is 209 days after the first, the Saturday of the thirtieth row.
		end.add(Calendar.DAY_OF_YEAR, WEEKS * 7 - 1);
		// On a server error the message is shown, the earlier off days and marked days stay (empty
		// on the first call) and the grid is still built.
		try {
			offDays = SchUtil.getAppConfigVO().getDaysOff();
			holidays = SchUtil.getCalendarDays(from, end.getTime(), SchUtil.CALENDAR_TYPE_HOLIDAY);
			workDays = SchUtil.getCalendarDays(from, end.getTime(), SchUtil.CALENDAR_TYPE_WORKDAY);
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
		// Old cells go, with their highlights, ticks and borders, so both frames are reset.
		grid.removeAll();
		cells.clear();
		selected = null;
		dueDay = null;
		// Empty corner above the month column.
		grid.add(new JLabel(""));
		for (String name : new String[] { "S", "M", "T", "W", "T", "F", "S" }) {
			JLabel label = new JLabel(name, JLabel.TRAILING);
			label.setFont(SchUtil.FONT_DEFAULT_BOLD);
			grid.add(label);
		}
		SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yy");
		for (int week = 0; week < WEEKS; week++) {
			JLabel monthLabel = new JLabel();
			monthLabel.setFont(SchUtil.FONT_DEFAULT_BOLD);
			grid.add(monthLabel);
			for (int day = 0; day < 7; day++) {
				final Date date = c.getTime();
				CalendarDateRenderer cell = new CalendarDateRenderer(this, date, isOffDay(date), isHoliday(date),
						isWorkDay(date), getDayName(date));
				// A month name appears only in the row holding the cell that counts as that
				// month's centre.
				if (cell.isMonthCenter()) {
					monthLabel.setText(monthFormat.format(date));
				}
				// Both press and release are listened to, since the popup trigger comes on one or
				// the other by platform.
				cell.addMouseListener(new MouseAdapter() {
					public void mousePressed(MouseEvent e) {
						showPopup(e, date);
					}

					public void mouseReleased(MouseEvent e) {
						showPopup(e, date);
					}
				});
				cells.put(SchUtil.getDateStringWithoutTime(date), cell);
				grid.add(cell);
				// One day per cell; after the loop c is the day after the last cell.
				c.add(Calendar.DAY_OF_YEAR, 1);
			}
		}
		grid.revalidate();
		repaint();
	}

	private void showPopup(MouseEvent e, Date date) {
		// The && binds first: a popup trigger, or a right button on a press.
		if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e) && e.getID() == MouseEvent.MOUSE_PRESSED) {
			CalendarPopupMenuFactory.showPopupMenu(mainUI, date, e.getComponent(), e.getPoint());
		}
	}

	private CalendarDateRenderer getCell(Date date) {
		// Null for a null date and for any date outside the 210 cells.
		return date == null ? null : cells.get(SchUtil.getDateStringWithoutTime(date));
	}

	public boolean isHoliday(Date date) {
		return holidays.containsKey(SchUtil.getDateStringWithoutTime(date));
	}

	public boolean isWorkDay(Date date) {
		return workDays.containsKey(SchUtil.getDateStringWithoutTime(date));
	}

	/** True when the weekday (Calendar.SUNDAY 1 ... SATURDAY 7) is one of the settings' off days. */
	public boolean isOffDay(Date date) {
		// With off days {1, 7}, a Saturday gives 7 and is off.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int weekday = c.get(Calendar.DAY_OF_WEEK);
		for (int offDay : offDays) {
			if (offDay == weekday) {
				return true;
			}
		}
		return false;
	}

	/** The name given to a holiday or special work day, else null. */
	public String getDayName(Date date) {
		String key = SchUtil.getDateStringWithoutTime(date);
		String name = holidays.get(key);
		// A day that is both holiday and special work day gets the holiday's name.
		return name != null ? name : workDays.get(key);
	}

	public void setSelectedDate(Date date) {
		if (selected != null) {
			// The old cell loses any border, a due-day frame included.
			selected.setBorder(null);
		}
		selected = getCell(date);
		if (selected != null) {
			selected.setBorder(BorderFactory.createLineBorder(SchUtil.SELECTED_COLOR, 2));
			// Scrolls the grid so the selected week comes into view.
			selected.scrollRectToVisible(selected.getBounds());
		}
	}

	public Color getHighlightColor() {
		return highlightColor;
	}

	public void setHighlightColor(Color highlightColor) {
		this.highlightColor = highlightColor;
	}

	public void highlightDates(Collection<Date> dates) {
		if (dates != null) {
			// Earlier highlights stay; dates outside the grid are skipped.
			for (Date date : dates) {
				CalendarDateRenderer cell = getCell(date);
				if (cell != null) {
					cell.setHighlighted(true);
				}
			}
		}
	}

	/** Clears the highlighted days and the due day. */
	public void clearHighlightDates() {
		for (CalendarDateRenderer cell : cells.values()) {
			if (cell.isHighlighted()) {
				cell.setHighlighted(false);
			}
		}
		// Passing null removes the due-day frame as well.
		setDueDay(null);
	}

	public void tickDates(Collection<Date> dates) {
		if (dates != null) {
			for (Date date : dates) {
				CalendarDateRenderer cell = getCell(date);
				if (cell != null) {
					cell.setTicked(true);
				}
			}
		}
	}

	public void clearTickDates() {
		for (CalendarDateRenderer cell : new ArrayList<CalendarDateRenderer>(cells.values())) {
			if (cell.isTicked()) {
				cell.setTicked(false);
			}
		}
	}

	/** Frames the due day in red; null removes the frame. */
	public void setDueDay(Date date) {
		// An old due day that is also the selected cell is left as it is.
		if (dueDay != null && dueDay != selected) {
			dueDay.setBorder(null);
		}
		dueDay = getCell(date);
		if (dueDay != null) {
			// The red frame replaces any selection border on the same cell.
			dueDay.setBorder(BorderFactory.createLineBorder(Color.red, 2));
		}
	}
}
