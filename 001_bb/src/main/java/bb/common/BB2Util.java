package bb.common;

import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;

/**
 * Small helpers for dates and images.
 */
public class BB2Util {
	private BB2Util() {
	}

	/** The same day at 00:00:00.000, or null. */
	public static Date getDateWithoutTime(Date date) {
		if (date == null)
			return null;
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** The first day of the date's month, at 00:00. */
	public static Date getMonthFirstDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(getDateWithoutTime(date));
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/** The image the bytes hold, or null when there are none or they are no image. */
	public static ImageIcon getImageIconFromByteArray(byte[] bytes) {
		if (bytes == null || bytes.length == 0)
			return null;
		ImageIcon icon = new ImageIcon(bytes);
		return icon.getIconWidth() > 0 ? icon : null;
	}
}
