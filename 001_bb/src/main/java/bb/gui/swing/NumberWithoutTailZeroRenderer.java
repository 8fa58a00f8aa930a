package bb.gui.swing;

import bb.gui.ClientUtil;

/**
 * Shows a number without trailing zeros in its decimals, e.g. 12.500 as 12.5.
 */
public class NumberWithoutTailZeroRenderer extends NumberRenderer {
	private static final long serialVersionUID = 1L;

	/**
	 * Uses the same overload for every Number type, BigDecimal included.
	 */
	protected String formatNumber(Number number) {
		return ClientUtil.getNumberString(number);
	}
}
