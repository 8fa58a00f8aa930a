package bb.gui.swing;

import bb.gui.ClientUtil;

/**
 * Shows a number with exactly two decimals, e.g. 1234.5 as 1,234.50.
 */
public class NumberwithTwoRenderer extends NumberRenderer {
	private static final long serialVersionUID = 1L;

	/**
	 * Every Number gets two decimals, integers too: 5 shows "5.00".
	 */
	protected String formatNumber(Number number) {
		return ClientUtil.getNumberStringWithTwoDigits(number);
	}
}
