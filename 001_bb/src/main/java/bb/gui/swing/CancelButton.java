package bb.gui.swing;

import bb.gui.IconStore;
import bb.gui.base.GeneralUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The button "Cancel": after its listeners it closes the dialog (or screen) that holds it.
 */
public class CancelButton extends BB2UIButton {
	private static final long serialVersionUID = 1L;

	public CancelButton() {
		// Registering its close listener in the constructor puts it ahead of any listener a caller
		// can add.
		super(GeneralUtil.getString("ButtonPane.Cancel"));
		setIcon(IconStore.CANCEL_ICON);
		// Registered first, so it runs after the listeners that callers add.
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ButtonPane.closeWindowOf(CancelButton.this);
			}
		});
	}
}
