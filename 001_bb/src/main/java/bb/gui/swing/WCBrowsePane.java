package bb.gui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import bb.gui.man.workcenter.WorkCenterActionManager;

/**
 * A work center ID; its button opens the work center.
 */
public class WCBrowsePane extends BrowserPane {
	private static final long serialVersionUID = 1L;

	public WCBrowsePane() {
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getKey() is called on each click, so the button opens whatever ID the field
				// holds at that moment.
				WorkCenterActionManager.showWorkCenter(WCBrowsePane.this, getKey());
			}
		});
	}
}
