package bb.gui.swing;

/**
 * A number display field that still takes the keyboard focus (its text can be selected and
 * copied, and focus listeners see it), used on point-of-sale totals.
 */
public class FocusableNumberDisplayTextField extends NumberDisplayTextField {
	private static final long serialVersionUID = 1L;

	public FocusableNumberDisplayTextField() {
		// Focus is what lets the user select and copy the shown total.
		setFocusable(true);
	}
}
