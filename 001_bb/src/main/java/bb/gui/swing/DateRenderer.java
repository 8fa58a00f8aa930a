package bb.gui.swing;

import bb.gui.ClientUtil;

import java.util.Date;

/**
 * Shows a date centred in the user's date format, without the time.
 */
public class DateRenderer extends CenteredRenderer {
	private static final long serialVersionUID = 1L;

	protected void setValue(Object value) {
		// Other values, including null, take CenteredRenderer's text.
		if (value instanceof Date)
			setText(ClientUtil.getDateLocalString((Date) value));
		else
			super.setValue(value);
	}
}
