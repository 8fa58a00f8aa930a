package bb.gui.swing;

import bb.gui.IconStore;
import bb.gui.base.GeneralUtil;

/**
 * The button that adds a record (or row): an icon, its name as tool tip.
 */
public class AddButton extends BB2UIButton {
	private static final long serialVersionUID = 1L;

	public AddButton() {
		super(IconStore.ADD_ICON);
		// The button shows only an icon, so the tool tip gives its name.
		setToolTipText(GeneralUtil.getString("ButtonPane.Add"));
	}
}
