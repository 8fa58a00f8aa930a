package bb.gui.swing;

import bb.gui.ClientUtil;

/**
 * Shows a rate right-aligned as its number followed by "%", e.g. 8.25 as 8.25%.
 */
public class PercentRenderer extends RightRenderer {
	private static final long serialVersionUID = 1L;

	protected void setValue(Object value) {
		// The value is not scaled: 0.0825 shows "0.0825%".
		if (value instanceof Number)
			setText(ClientUtil.getNumberString((Number) value) + "%");
		else
			super.setValue(value);
	}
}
