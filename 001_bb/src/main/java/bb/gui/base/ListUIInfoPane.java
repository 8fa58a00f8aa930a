package bb.gui.base;

import javax.swing.JPanel;

/**
 * The pane under a list screen's table that shows what the list adds up to; each refresh hands
 * it the list's info data.
 */
public abstract class ListUIInfoPane extends JPanel {
	/**
	 * Subclasses decide how the info data is laid out.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Shows the data of the list's last refresh (what its getInfoPaneData returned).
	 */
	public abstract void setData(Object data);
}
