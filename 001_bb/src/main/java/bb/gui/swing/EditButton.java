package bb.gui.swing;

import bb.gui.IconStore;
import bb.gui.base.GeneralUtil;

/**
 * The button that edits the selected record: an icon, its name as tool tip.
 */
public class EditButton extends BB2UIButton {
	private static final long serialVersionUID = 1L;

	public EditButton() {
		super(IconStore.OPEN_ICON);
		// The tool tip names the action, since the button shows only an icon.
		setToolTipText(GeneralUtil.getString("ButtonPane.Edit"));
	}
}
