package bb.gui.main;

/**
 * A tab-close listener that lets the tab close and does nothing.
 */
public class MainTabCloseAdapter implements MainTabCloseListener {
	public boolean tabClosing() {
		// Never refuses, so a subclass that overrides only tabClosed still lets tabs close.
		return true;
	}

	public void tabClosed() {
	}
}
