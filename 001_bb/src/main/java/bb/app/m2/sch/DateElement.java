/*
 * Builds one day-column header whose date is fixed at construction from the day offset. Each
 * setter for holiday, work day, off day or day name stores its value and calls updateLabel, which
 * rebuilds the HTML label, the tooltip and the colour, so callers only set flags. The offset tests
 * read the stored offset and never the current clock.
 */
package bb.app.m2.sch;

import bb.common.BB2Util;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;

import calralia.Text;

/**
 * Header of one day column of the worksheet. Its ID is the day as 'yyyy-MM-dd'; the day offset
 * counts from today. The label colour tells work days, off days and holidays apart.
 */
public class DateElement extends Text {
	/**
	 * Days from today: negative for past days, 0 for today and positive for future ones;
	 * isPastDate, isToday and isFutureDate compare only this value with zero.
	 */
	private int dayOffset;
	private int workingHour;
	private Date date;
	private boolean holiday = false;
	private boolean offDay = false;
	private boolean workDay = false;
	private String dayName = null;

	public DateElement(int dayOffset, int workingHour) {
		// Turns the offset into a date with its time stripped, so the header names one calendar
		// day; an offset of 1 gives tomorrow.
		this(dayOffset, workingHour, BB2Util.getDateWithoutTime(SchUtil.getDateFromToday(dayOffset)));
	}

	private DateElement(int dayOffset, int workingHour, Date date) {
		super(SchUtil.getDateStringWithoutTime(date));
		this.dayOffset = dayOffset;
		this.workingHour = workingHour;
		this.date = date;
		putLabelFont(SchUtil.FONT_DEFAULT_BOLD);
		// Builds the first label before any setter runs, so a new header shows as a plain day in
		// the work-day colour.
		updateLabel();
	}

	/** Text and colour follow the day's kind: holiday, special work day, off day or plain. */
	private void updateLabel() {
		// Month-day and short weekday name in the default locale; the HTML wrapper lets an
		// optional day name sit centred on a second line.
		String text = "<html><center>" + new SimpleDateFormat("MM-dd EEE").format(date);
		if (dayOffset == 0) {
			text += " (Today)";
		}
		// A blank or whitespace-only name adds no second line, but the tooltip below still appends
		// it whenever it is not null.
		if (dayName != null && !dayName.trim().isEmpty()) {
			text += "<br>" + dayName;
		}
		setName(text);
		setToolTipText(getDateString() + (dayName == null ? "" : " " + dayName));
		putLabelColor(getKindColor());
	}

	/**
	 * Holiday wins over the work-day flag, and that flag wins over off day; a day with no flag set
	 * also gets the work-day colour.
	 */
	private Color getKindColor() {
		if (holiday) {
			return SchUtil.COLOR_HOLIDAY;
		}
		if (workDay) {
			return SchUtil.COLOR_WORKDAY;
		}
		return offDay ? SchUtil.COLOR_OFFDAY : SchUtil.COLOR_WORKDAY;
	}

	public Date getDate() {
		return date;
	}

	public int getDayOffset() {
		return dayOffset;
	}

	public String getDateString() {
		return SchUtil.getDateStringWithoutTime(date);
	}

	public int getWorkingHour() {
		return workingHour;
	}

	public boolean isHoliday() {
		return holiday;
	}

	public void setHoliday(boolean holiday) {
		this.holiday = holiday;
		updateLabel();
	}

	public boolean isOffDay() {
		return offDay;
	}

	public void setOffDay(boolean offDay) {
		this.offDay = offDay;
		updateLabel();
	}

	public boolean isWorkDay() {
		return workDay;
	}

	public void setWorkDay(boolean workDay) {
		this.workDay = workDay;
		updateLabel();
	}

	public String getDayName() {
		return dayName;
	}

	public void setDayName(String dayName) {
		this.dayName = dayName;
		updateLabel();
	}

	public boolean isPastDate() {
		return dayOffset < 0;
	}

	public boolean isToday() {
		return dayOffset == 0;
	}

	public boolean isFutureDate() {
		return dayOffset > 0;
	}
}
