package bb.gui.main;

/**
 * Told when a screen's tab closes; tabClosing may refuse.
 */
public interface MainTabCloseListener {
	/**
	 * Return false to keep the tab open.
	 */
	boolean tabClosing();

	void tabClosed();
}
