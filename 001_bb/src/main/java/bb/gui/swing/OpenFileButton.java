package bb.gui.swing;

import bb.gui.IconStore;
import bb.gui.base.GeneralUtil;

/**
 * The button that chooses a file to open: an icon, its name as tool tip.
 */
public class OpenFileButton extends BB2UIButton {
	private static final long serialVersionUID = 1L;

	public OpenFileButton() {
		// The button has only an icon, so the tool tip is its only name.
		super(IconStore.OPEN_ICON);
		setToolTipText(GeneralUtil.getString("ButtonPane.OpenFile"));
	}
}
