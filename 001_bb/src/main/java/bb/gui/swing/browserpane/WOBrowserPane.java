/*
 * Opens the work order named by the key, dropping any item part after the first dot.
 */
package bb.gui.swing.browserpane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import bb.gui.swing.BrowserPane;
import bb.gui.wo.workorder.WorkOrderActionManager;

/**
 * A work order number, or "order.item"; its button opens the work order.
 */
public class WOBrowserPane extends BrowserPane {
	private static final long serialVersionUID = 1L;

	public WOBrowserPane() {
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String text = getKey();
				// A null key does nothing. Otherwise "1234.5" becomes "1234", and text without a
				// dot is passed on whole.
				if (text != null)
					WorkOrderActionManager.showWorkOrder(WOBrowserPane.this,
							text.indexOf('.') < 0 ? text : text.substring(0, text.indexOf('.')));
			}
		});
	}
}
