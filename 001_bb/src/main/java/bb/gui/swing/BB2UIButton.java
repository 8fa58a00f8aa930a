package bb.gui.swing;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * The button of the client's screens: a plain button with a small margin.
 */
public class BB2UIButton extends JButton {
	private static final long serialVersionUID = 1L;

	public BB2UIButton() {
		// The insets are top, left, bottom, right: 2 pixels above and below, 6 at each side.
		setMargin(new Insets(2, 6, 2, 6));
	}

	public BB2UIButton(String text) {
		// this() comes first so that every constructor gets the same margin.
		this();
		setText(text);
	}

	public BB2UIButton(Icon icon) {
		this();
		setIcon(icon);
	}
}
