package bb.gui.swing.renderer;

import bb.gui.base.MarginAndMarginPercent;
import bb.gui.swing.RightRenderer;

import java.math.BigDecimal;

/**
 * Shows a margin with its percentage ({@link MarginAndMarginPercent}); a loss in red.
 */
public class CostRenderer extends RightRenderer {
	private static final long serialVersionUID = 1L;

	protected void setValue(Object value) {
		// The parent formats the text first and then it is wrapped in red, so gains and losses
		// share one number format.
		super.setValue(value);
		if (value instanceof MarginAndMarginPercent) {
			BigDecimal margin = ((MarginAndMarginPercent) value).getMargin();
			// A null or zero margin keeps the normal colour.
			if (margin != null && margin.signum() < 0)
				setText("<html><font color=red>" + getText() + "</font></html>");
		}
	}
}
