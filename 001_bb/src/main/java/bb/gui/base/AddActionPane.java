package bb.gui.base;

import javax.swing.JPanel;

/**
 * The form of an add screen: add() checks and saves the new record, then the screen that follows
 * is shown.
 */
public abstract class AddActionPane extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Checks the input and adds the record; false keeps the form open. */
	public abstract boolean add();

	/** The screen to show after the add, or null. */
	public abstract ClientUI getFollowingUI() throws Exception;
}
