package bb.gui.swing.renderer;

import bb.gui.swing.NumberRenderer;

import java.math.BigDecimal;

/**
 * Shows the quantity on hand; below zero in red.
 */
public class OnHandRenderer extends NumberRenderer {
	private static final long serialVersionUID = 1L;

	protected void setValue(Object value) {
		super.setValue(value);
		// The value is compared through its string so any Number type works: -0.5 shows red, 0
		// does not.
		if (value instanceof Number && new BigDecimal(value.toString()).signum() < 0)
			setText("<html><font color=red>" + getText() + "</font></html>");
	}
}
