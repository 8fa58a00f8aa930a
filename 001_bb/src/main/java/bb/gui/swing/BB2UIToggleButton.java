package bb.gui.swing;

import java.awt.Insets;

import javax.swing.JToggleButton;

/**
 * A toggle button of the client's screens, with the small margin of BB2UIButton.
 */
public class BB2UIToggleButton extends JToggleButton {
	private static final long serialVersionUID = 1L;

	public BB2UIToggleButton(String text) {
		super(text);
		// Same margin as BB2UIButton; keep the two in step.
		setMargin(new Insets(2, 6, 2, 6));
	}
}
