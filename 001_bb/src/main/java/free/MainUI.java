package free;

import bb.gui.AbstractMainUI;

/**
 * The main window with the free menu bar.
 */
public class MainUI extends AbstractMainUI {
	private static final long serialVersionUID = 1L;

	/**
	 * Whether a navigation tree shows at the left; this window has none.
	 */
	public boolean isDisplayTree() {
		// Always false; MainUI shows no tree.
		return false;
	}

	/**
	 * Whether the navigation tree's root is selected on start.
	 */
	public boolean isSelectRootOnStart() {
		return false;
	}

	@Override
	protected FreeMenuBar createMenuBar() {
		return new FreeMenuBar();
	}

	public FreeMenuBar getFreeMenuBar() {
		// This cast fails if a menu bar other than a FreeMenuBar has been set on the window.
		return (FreeMenuBar) getJMenuBar();
	}
}
