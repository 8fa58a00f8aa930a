package bb.gui.swing;

import bb.gui.ClientUtil;

import javax.swing.SwingConstants;

/**
 * A display field for a number, right aligned.
 */
public class NumberDisplayTextField extends DisplayTextField {
	private static final long serialVersionUID = 1L;

	public NumberDisplayTextField() {
		super(SwingConstants.RIGHT);
	}

	/**
	 * Shows the number with grouping and its own decimals; null shows nothing.
	 */
	public void setText(Number number) {
		setText(ClientUtil.getNumberString(number));
	}
}
