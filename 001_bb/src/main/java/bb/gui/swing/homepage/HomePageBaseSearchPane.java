package bb.gui.swing.homepage;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.textfield.QuickActionUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A search form of a home page: its search button builds the result screen from the form and
 * opens it as a tab.
 */
public class HomePageBaseSearchPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final String title;
	private final JButton searchButton = new JButton("Search");

	public HomePageBaseSearchPane(String title) {
		super(new BorderLayout());
		this.title = title;
		setBorder(BorderFactory.createTitledBorder(title));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(searchButton);
		add(buttons, BorderLayout.SOUTH);
		searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button ignores whether a screen was opened.
				search();
			}
		});
	}

	public String getTitle() {
		return title;
	}

	public JButton getSearchButton() {
		return searchButton;
	}

	/**
	 * The screen that shows the result of the search; null shows nothing.
	 */
	public ClientUI getSearchResultUI() throws ServerActionException {
		// Subclasses override this; the base form returns null, so search opens nothing.
		return null;
	}

	/**
	 * The result screen, readied to read this form.
	 */
	public ClientUI initSearchResultUI() throws ServerActionException {
		// This is where a subclass readies the screen before it is shown; the base adds nothing.
		return getSearchResultUI();
	}

	/**
	 * Opens the result screen as a tab; true when there was one.
	 */
	public boolean search() {
		try {
			ClientUI ui = initSearchResultUI();
			if (ui == null)
				return false;
			AbstractMainUI.getInstance().showTab(ui);
			Window window = SwingUtilities.getWindowAncestor(this);
			// A form inside a quick-action window closes that window once the result tab is open.
			if (window instanceof QuickActionUI)
				window.dispose();
			return true;
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
			return false;
		}
	}
}
