package bb.app.m2.whatif;

import bb.gui.swing.NumberRenderer;

import java.math.BigDecimal;

/**
 * A number cell left blank when the number is zero.
 */
public class HideZeroRenderer extends NumberRenderer {
	private static final long serialVersionUID = 1L;

	protected void setValue(Object value) {
		// The value is compared as a BigDecimal, so 0, 0.0 and 0.00 all show blank. Values that
		// are not numbers are drawn as usual.
		if (value instanceof Number && new BigDecimal(value.toString()).signum() == 0)
			setText("");
		else
			super.setValue(value);
	}
}
