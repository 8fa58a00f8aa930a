package bb.gui.swing;

import bb.gui.IconStore;
import bb.gui.base.GeneralUtil;

/**
 * The button that deletes the selected record (or row): an icon, its name as tool tip.
 */
public class DeleteButton extends BB2UIButton {
	/**
	 * The button shows only an icon, so the tool tip is the one place its action is named.
	 */
	private static final long serialVersionUID = 1L;

	public DeleteButton() {
		super(IconStore.DELETE_ICON);
		setToolTipText(GeneralUtil.getString("ButtonPane.Delete"));
	}
}
