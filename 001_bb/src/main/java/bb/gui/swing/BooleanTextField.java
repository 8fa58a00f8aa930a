package bb.gui.swing;

import bb.gui.base.GeneralUtil;

import javax.swing.SwingConstants;

/**
 * A display field for a yes/no value.
 */
public class BooleanTextField extends DisplayTextField {
	private static final long serialVersionUID = 1L;

	public BooleanTextField() {
		super(SwingConstants.CENTER);
	}

	public BooleanTextField(boolean value) {
		this();
		// Goes through the Boolean overload, so both constructors show the same texts.
		setValue(value);
	}

	/**
	 * Shows "Yes" or "No"; null shows nothing.
	 */
	public void setValue(Boolean value) {
		if (value == null)
			setText("");
		else
			setText(GeneralUtil.getString(value.booleanValue() ? "BooleanTextField.Yes" : "BooleanTextField.No"));
	}
}
