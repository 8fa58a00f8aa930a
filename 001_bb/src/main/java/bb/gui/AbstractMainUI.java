package bb.gui;

import bb.gui.base.ClientUI;
import bb.gui.main.MainUIActionManager;

import free.FreeStatusBar;
import free.FreeToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The one main window: screens open in it as closeable tabs, with a status bar below.
 */
public class AbstractMainUI extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Static: the most recently constructed window wins, and close() clears it.
	 */
	private static AbstractMainUI instance = null;

	private final JTabbedPane tabs = new JTabbedPane();
	private final FreeStatusBar statusBar = new FreeStatusBar();
	private boolean closeAble = true;

	public AbstractMainUI() {
		// set first: subclass constructors already open tabs through getInstance()
		instance = this;
		// The close box only fires the listener below, so closing always goes through the
		// confirmation, or is ignored while closeAble is false.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (closeAble)
					MainUIActionManager.exitWithConfirm();
			}
		});
		// Enter follows the selected tab; a tab that is not a ClientUI, or no selection, clears
		// the default button.
		tabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Component c = tabs.getSelectedComponent();
				getRootPane().setDefaultButton(c instanceof ClientUI ? ((ClientUI) c).getDefaultButton() : null);
			}
		});
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		setSize(1100, 760);
		setLocationRelativeTo(null);
	}

	public static AbstractMainUI getInstance() {
		return instance;
	}

	public static boolean isInstanced() {
		return instance != null;
	}

	protected JMenuBar createMenuBar() {
		return new JMenuBar();
	}

	/**
	 * Opens the screen as a tab, or selects its tab when it is open already.
	 */
	public void showTab(final ClientUI ui) {
		int index = tabs.indexOfComponent(ui);
		if (index < 0) {
			tabs.addTab(ui.getTitle(), ui);
			// The index is read again after addTab because the tab was just appended.
			index = tabs.indexOfComponent(ui);
			// The label must stay the first component: updateTabTitle reads it as getComponent(0).
			JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
			tab.setOpaque(false);
			tab.add(new JLabel(ui.getTitle()));
			if (ui.isCloseable()) {
				JButton close = new JButton("x");
				close.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
				close.setContentAreaFilled(false);
				close.setToolTipText("Close");
				close.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// fireTabClosing can veto the close; the tab stays when it returns false.
						if (ui.fireTabClosing())
							removeTab(ui);
					}
				});
				tab.add(close);
			}
			tabs.setTabComponentAt(index, tab);
		}
		// Runs for both new and already open screens, so a second open just brings the tab to the
		// front.
		tabs.setSelectedIndex(index);
	}

	/**
	 * Closes the screen's tab and disposes the screen.
	 */
	public void removeTab(ClientUI ui) {
		// A screen with no tab is not disposed, so calling this twice disposes it once.
		if (detachTab(ui))
			ui.dispose();
	}

	/**
	 * Takes the screen's tab away without disposing it; false when it has no tab.
	 */
	public boolean detachTab(ClientUI ui) {
		int index = tabs.indexOfComponent(ui);
		if (index < 0)
			return false;
		// the tab pane shows a removed screen again; a closed screen must not act on that
		for (ComponentListener l : ui.getComponentListeners())
			ui.removeComponentListener(l);
		// The tab goes before fireTabClosed, so closed-handlers see the screen already gone from
		// the pane.
		tabs.removeTabAt(index);
		ui.fireTabClosed();
		return true;
	}

	/**
	 * Shows a screen's new title on its tab.
	 */
	public void updateTabTitle(ClientUI ui) {
		int index = tabs.indexOfComponent(ui);
		if (index >= 0) {
			tabs.setTitleAt(index, ui.getTitle());
			Component tab = tabs.getTabComponentAt(index);
			// Tabs added by showTab always have this panel. Other tab components only get the pane
			// title.
			if (tab instanceof JPanel)
				((JLabel) ((JPanel) tab).getComponent(0)).setText(ui.getTitle());
		}
	}

	public FreeStatusBar getStatusBar() {
		return statusBar;
	}

	/**
	 * This window has no tool bar.
	 */
	public FreeToolBar getToolbar() {
		// Callers must allow for null here.
		return null;
	}

	/**
	 * While false, the window's close box does nothing (the screen lock).
	 */
	public void setCloseAble(boolean closeAble) {
		this.closeAble = closeAble;
	}

	/**
	 * Closes every tab, then the window; getInstance() is null afterwards.
	 */
	void close() {
		// with no tab selected, closing one shows no other (whose shown-handlers would run late)
		tabs.setSelectedIndex(-1);
		// Always takes index 0. Each pass removes that tab, because the screen is found in the
		// pane, so the loop ends.
		while (tabs.getTabCount() > 0) {
			Component c = tabs.getComponentAt(0);
			if (c instanceof ClientUI)
				removeTab((ClientUI) c);
			else
				tabs.removeTabAt(0);
		}
		dispose();
		// Clears the instance only if it is still this window, so a window created meanwhile keeps
		// its reference.
		if (instance == this)
			instance = null;
	}
}
