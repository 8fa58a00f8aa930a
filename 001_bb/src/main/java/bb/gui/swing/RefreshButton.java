package bb.gui.swing;

import bb.gui.base.GeneralUtil;

import free.FreeIconStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The button that reads the data of a screen again: an icon, "Refresh" as tool tip. A click
 * calls {@link #onClick()}, which a screen overrides to reload.
 */
public class RefreshButton extends BB2UIButton {
	private static final long serialVersionUID = 1L;

	public RefreshButton() {
		super(FreeIconStore.REFRESH_ICON);
		setToolTipText(GeneralUtil.getString("ButtonPane.Refresh"));
		// A click calls onClick, so a screen only overrides onClick; listeners added later also
		// run.
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onClick();
			}
		});
	}

	/**
	 * Called on every click; does nothing unless overridden.
	 */
	public void onClick() {
	}
}
