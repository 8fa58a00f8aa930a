package bb.app.m2.tc;

import bb.gui.swing.CenteredRenderer;

import java.util.Date;

/**
 * Shows a duration held in a Date (milliseconds since the epoch) as days and HH:mm:ss.
 */
public class TimeLengthRenderer extends CenteredRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	protected void setValue(Object value) {
		// Here the Date's epoch milliseconds are the length, so new Date(3600000) means one hour.
		// Other values use the base display.
		if (value instanceof Date)
			setText(TimeCardUtil.getTimeLastString(((Date) value).getTime()));
		else
			super.setValue(value);
	}
}
