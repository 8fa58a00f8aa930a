package bb.gui.swing;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

import bb.gui.IconStore;

/**
 * The small button beside a field that opens (browses to) what the field names; it shows the
 * "go to" icon unless another is given.
 */
public class BrowserButton extends JButton {
	private static final long serialVersionUID = 1L;

	public BrowserButton() {
		this(IconStore.GOTO_ICON);
	}

	public BrowserButton(Icon icon) {
		super(icon);
		setMargin(new Insets(1, 2, 1, 2));
		// Not focusable, so clicking it leaves the focus where it was and tabbing skips it.
		setFocusable(false);
	}
}
