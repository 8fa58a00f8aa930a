package bb.gui.base;

import bb.gui.AbstractMainUI;
import bb.gui.main.MainTabCloseListener;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A screen of the client, shown as a tab of the main window.
 */
public class ClientUI extends JPanel {
	private static final long serialVersionUID = 1L;

	private String title = "";
	private final ArrayList<MainTabCloseListener> tabCloseListeners = new ArrayList<MainTabCloseListener>();

	/** Lays out with BorderLayout, as the screens add their parts by BorderLayout position. */
	public ClientUI() {
		super(new java.awt.BorderLayout());
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		// Before the main window exists, only the field changes.
		if (AbstractMainUI.isInstanced())
			AbstractMainUI.getInstance().updateTabTitle(this);
	}

	/**
	 * Opens this screen as a tab of the main window.
	 */
	public void setVisible() {
		AbstractMainUI.getInstance().showTab(this);
	}

	public boolean isCloseable() {
		return true;
	}

	/**
	 * The button that Enter presses while this screen's tab is selected.
	 */
	public JButton getDefaultButton() {
		return null;
	}

	/**
	 * Closes this screen's tab. Subclasses that hold resources release them and call this.
	 */
	public void dispose() {
		// Without a main window this does nothing.
		if (AbstractMainUI.isInstanced())
			AbstractMainUI.getInstance().detachTab(this);
	}

	public void addTabCloseListener(MainTabCloseListener listener) {
		tabCloseListeners.add(listener);
	}

	/**
	 * Asks the listeners whether the tab may close; any of them can refuse.
	 */
	public boolean fireTabClosing() {
		// Iterates a copy, so a listener may add listeners while being called.
		for (MainTabCloseListener l : new ArrayList<MainTabCloseListener>(tabCloseListeners)) {
			// The first refusal ends the loop; later listeners are not asked.
			if (!l.tabClosing())
				return false;
		}
		return true;
	}

	public void fireTabClosed() {
		for (MainTabCloseListener l : new ArrayList<MainTabCloseListener>(tabCloseListeners))
			l.tabClosed();
	}
}
