package bb.gui.swing;

import bb.gui.ClientUtil;
import bb.gui.company.CompanySettingsUtil;

/**
 * Shows a number with the decimals the company keeps for prices and costs
 * ({@link CompanySettingsUtil#getDecimalLength()}, read once per renderer).
 */
public class ControlledDecimalRenderer extends NumberRenderer {
	private static final long serialVersionUID = 1L;

	private int decimals = -1;

	protected String formatNumber(Number number) {
		// Read on the first number and then kept, so a later change of the setting does not reach
		// this renderer.
		if (decimals < 0)
			decimals = CompanySettingsUtil.getDecimalLength();
		return ClientUtil.getNumberString(number, decimals);
	}
}
