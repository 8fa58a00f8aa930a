package bb.gui.swing;

import bb.gui.ClientUtil;

import java.math.BigDecimal;

/**
 * Shows a number right-aligned with grouping and the decimals it has (a BigDecimal keeps its
 * scale); other values as text.
 */
public class NumberRenderer extends RightRenderer {
	private static final long serialVersionUID = 1L;

	protected void setValue(Object value) {
		if (value instanceof Number)
			setText(formatNumber((Number) value));
		else
			super.setValue(value);
	}

	/**
	 * The text of a number; subclasses choose the decimals.
	 */
	protected String formatNumber(Number number) {
		// A BigDecimal keeps its scale, so 2.50 shows "2.50"; a negative scale, as in 1E+3, shows
		// no decimals.
		if (number instanceof BigDecimal)
			return ClientUtil.getNumberString(number, Math.max(0, ((BigDecimal) number).scale()));
		return ClientUtil.getNumberString(number);
	}
}
