package bb.gui.swing;

import bb.gui.ClientUtil;

import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A field where the user types a number, right aligned. It shows numbers with grouping, and
 * reads them back without it.
 */
public class NumberTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public NumberTextField() {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	/**
	 * Shows the number with its own decimals; null shows nothing.
	 */
	public void setText(Number number) {
		setText(ClientUtil.getNumberString(number));
	}

	/**
	 * Shows the number with the given decimals, e.g. (0, 2) shows "0.00".
	 */
	public void setText(Number number, int digits) {
		setText(ClientUtil.getNumberString(number, digits));
	}

	/**
	 * The typed number; zero when the field is blank or holds no number.
	 */
	public BigDecimal getTextNumberZero() {
		String text = getText();
		// Checked before parsing, so text that is not a number gives zero instead of reaching
		// getStringBigDeciaml.
		if (!ClientUtil.isDoubleDigit(text, false))
			return BigDecimal.ZERO;
		return ClientUtil.getStringBigDeciaml(text);
	}
}
