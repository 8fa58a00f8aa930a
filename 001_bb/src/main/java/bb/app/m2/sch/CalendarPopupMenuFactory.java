package bb.app.m2.sch;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Popup of a calendar day (a worksheet date header or a calendar strip cell): mark the day as a
 * holiday or as a special work day, or clear its mark. The change is saved at once and the
 * calendar and the day's header are updated.
 */
public class CalendarPopupMenuFactory {
	/**
	 * The menu is built anew on each call, so every item acts on the date given here. Each change
	 * is saved, and then the calendar and the header are refreshed.
	 */
	public static void showPopupMenu(final AppWorksheetUI mainUI, final Date date, Component component, Point point) {
		final CalendarPane pane = mainUI.getCalendarPane();
		JPopupMenu menu = new JPopupMenu();
		JMenuItem title = new JMenuItem(SchUtil.getDateStringWithoutTime(date));
		title.setEnabled(false);
		menu.add(title);
		menu.addSeparator();
		JMenuItem holiday = new JMenuItem("Set as holiday...");
		holiday.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				markDay(mainUI, date, "Holiday name:", SchUtil.CALENDAR_TYPE_HOLIDAY);
			}
		});
		menu.add(holiday);
		JMenuItem workDay = new JMenuItem("Set as special work day...");
		workDay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				markDay(mainUI, date, "Work day name:", SchUtil.CALENDAR_TYPE_WORKDAY);
			}
		});
		menu.add(workDay);
		JMenuItem clear = new JMenuItem("Clear holiday or work day");
		// The menu reads the calendar once, when it opens. Clear is offered only if the day
		// already has a holiday or work-day mark.
		clear.setEnabled(pane.isHoliday(date) || pane.isWorkDay(date));
		clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					SchUtil.removeCalendarDay(date);
					dayChanged(mainUI, date);
				} catch (ServerActionException ex) {
					ClientUtil.showException(mainUI, ex);
				}
			}
		});
		menu.add(clear);
		menu.show(component, point.x, point.y);
	}

	private static void markDay(AppWorksheetUI mainUI, Date date, String prompt, int type) {
		// The dialog is prefilled with the day's current name. Cancel returns null and saves
		// nothing. An empty answer is still saved, as "".
		String name = JOptionPane.showInputDialog(mainUI, prompt, mainUI.getCalendarPane().getDayName(date));
		if (name == null) {
			return;
		}
		try {
			SchUtil.addCalendarDay(date, name.trim(), type);
			dayChanged(mainUI, date);
		} catch (ServerActionException ex) {
			ClientUtil.showException(mainUI, ex);
		}
	}

	/** Reloads the calendar and sets the day's header flags from it, so its cells repaint. */
	private static void dayChanged(AppWorksheetUI mainUI, Date date) {
		CalendarPane pane = mainUI.getCalendarPane();
		// The calendar must be reloaded before the flags are read. Otherwise the header would show
		// the state from before the change.
		pane.initCalendar();
		DateElement element = mainUI.getDateElement(date);
		// A date with no header in view is skipped, but the network is still repainted.
		if (element != null) {
			element.setHoliday(pane.isHoliday(date));
			element.setWorkDay(pane.isWorkDay(date));
			element.setOffDay(pane.isOffDay(date));
			element.setDayName(pane.getDayName(date));
		}
		mainUI.getNetwork().repaint();
	}
}
