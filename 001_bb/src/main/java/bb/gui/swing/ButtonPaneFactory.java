package bb.gui.swing;

import java.awt.Component;

/**
 * Makes the button panes of screens and dialogs.
 */
public class ButtonPaneFactory {
	private ButtonPaneFactory() {
	}

	/**
	 * A button pane from a description "left|right": comma-separated button names on each side,
	 * e.g. "add,edit,delete|ok" or "help,print,refresh@false|close". A name followed by "@false"
	 * makes a disabled button. The names:
	 * <ul>
	 * <li>add, edit, editWithoutClose, delete, print, refresh, lookup (a look-up field);</li>
	 * <li>ok and close close the window after their listeners; okWithoutClose leaves that to its
	 * listeners; cancel and addCancel close it; edit closes it too (the edit screen takes its
	 * place);</li>
	 * <li>help is accepted and makes no button, as the client has no help pages.</li>
	 * </ul>
	 */
	public static ButtonPane createButtonPane(String description) {
		ButtonPane pane = new ButtonPane();
		// Limit -1 keeps empty sides, so "|close" gives an empty left side; its single empty name
		// adds no button.
		String[] sides = description.split("\\|", -1);
		// Only two sides are read; text after a second "|" is ignored.
		for (int i = 0; i < sides.length && i < 2; i++) {
			for (String token : sides[i].split(",")) {
				token = token.trim();
				boolean enabled = true;
				int at = token.indexOf('@');
				if (at >= 0) {
					// parseBoolean gives false for anything but "true", in any case;
					// "refresh@false" gives a disabled refresh button.
					enabled = Boolean.parseBoolean(token.substring(at + 1).trim());
					token = token.substring(0, at).trim();
				}
				Component button = pane.addButton(token, i == 0);
				// Names that make no button, such as help, skip the enabled state.
				if (button != null)
					button.setEnabled(enabled);
			}
		}
		return pane;
	}

	/**
	 * The buttons of an edit dialog that checks its input before closing: OK (without close) and
	 * cancel.
	 */
	public static ButtonPane createStandardEditWithoutCloseUIButtonPane() {
		return createButtonPane("|okWithoutClose,cancel");
	}

	/**
	 * The buttons of a detail screen without add, edit and look-up: print and refresh, close.
	 */
	public static ButtonPane createStandardDetailUIButtonPaneWithoutAddEditButtonNotLookup(Component screen) {
		return createButtonPane("help,print,refresh|close");
	}
}
