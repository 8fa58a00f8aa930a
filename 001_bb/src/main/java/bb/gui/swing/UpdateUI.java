package bb.gui.swing;

import bb.gui.CommonUI;
import bb.gui.base.ClientUI;
import bb.gui.main.MainTabCloseAdapter;

/**
 * A screen that edits data: closing its tab asks first, unless the close is a normal one (after
 * a save, or with nothing changed).
 */
public class UpdateUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	private boolean normalClose = false;

	public UpdateUI() {
		addTabCloseListener(new MainTabCloseAdapter() {
			@Override
			public boolean tabClosing() {
				// True lets the tab close without asking; otherwise the user is asked to confirm.
				return normalClose || CommonUI.showYesNoConfirm(UpdateUI.this, "Close without saving?");
			}
		});
	}

	public void setNormalClose(boolean normalClose) {
		this.normalClose = normalClose;
	}
}
