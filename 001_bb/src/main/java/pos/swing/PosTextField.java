package pos.swing;

import javax.swing.JTextField;

import pos.PosUtil;

/**
 * A text field of the point-of-sale screens: Enter selects its text, so what is typed next
 * replaces it.
 */
public class PosTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public PosTextField() {
		// The Enter behaviour comes from the shared PosUtil adapter, not from this class.
		addKeyListener(PosUtil.getTextFieldKeyAdapter(this));
	}
}
