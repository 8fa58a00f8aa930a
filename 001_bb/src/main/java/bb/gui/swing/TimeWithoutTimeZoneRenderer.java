package bb.gui.swing;

import bb.gui.ClientUtil;

import java.util.Date;

/**
 * Shows a date and time centred in the user's format, without the time zone.
 */
public class TimeWithoutTimeZoneRenderer extends CenteredRenderer {
	private static final long serialVersionUID = 1L;

	protected void setValue(Object value) {
		// Anything but a Date, null included, is shown as the superclass shows it.
		if (value instanceof Date)
			setText(ClientUtil.getTimeLocalString((Date) value, false));
		else
			super.setValue(value);
	}
}
