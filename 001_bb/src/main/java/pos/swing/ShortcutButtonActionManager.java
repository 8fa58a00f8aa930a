package pos.swing;

import javax.swing.JButton;

/**
 * Makes the buttons of the register's shortcuts: a button shows its key after its text.
 */
public class ShortcutButtonActionManager {
	private ShortcutButtonActionManager() {
	}

	public static JButton createButton(String shortcut) {
		return createButton("", shortcut);
	}

	public static JButton createButton(String text, final String shortcut) {
		JButton button = new JButton() {
			private static final long serialVersionUID = 1L;

			public void setText(String text) {
				// Every setText call, not just the first, gets the key appended: "Pay" with "F5"
				// shows "Pay (F5)", and empty text shows just "F5".
				super.setText(text == null || text.length() == 0 ? shortcut : text + " (" + shortcut + ")");
			}
		};
		button.setText(text);
		// Not focusable, so a click leaves keyboard focus where it was.
		button.setFocusable(false);
		return button;
	}
}
