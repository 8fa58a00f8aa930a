package bb.gui.swing;

import bb.gui.ClientUtil;


/**
 * A display field for a number, right aligned: a number field that looks like a
 * {@link DisplayTextField} and is not typed in.
 */
public class NumberDisplayTextField extends NumberTextField {
	private static final long serialVersionUID = 1L;

	public NumberDisplayTextField() {
		// The colours and border are copied from a DisplayTextField, so the two fields always look
		// alike.
		DisplayTextField look = new DisplayTextField();
		setEditable(false);
		setBackground(look.getBackground());
		setBorder(look.getBorder());
	}

	/**
	 * Shows the number with grouping and its own decimals; null shows nothing.
	 */
	public void setText(Number number) {
		setText(ClientUtil.getNumberString(number));
	}
}
