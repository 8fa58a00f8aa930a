package bb.gui.swing;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.IconStore;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.base.GeneralUtil;
import bb.gui.base.UpdateableUI;
import bb.gui.print.PrintDetailSettingUI;
import bb.gui.print.PrintableDetailUI;

import free.FreeIconStore;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The row of buttons at the bottom of a screen or dialog, made by {@link ButtonPaneFactory}: the
 * record buttons on the left (add, edit, delete, print, refresh, look-up), the window buttons on
 * the right (OK, cancel, close), and a place for a screen's own buttons on either side. A getter
 * gives null for a button the pane does not have.
 */
public class ButtonPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JPanel leftButtonPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
	private final JPanel rightButtonPane = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 0));
	/**
	 * Nested first in the right side, so a screen's own buttons come before the window buttons
	 * added later.
	 */
	private final JPanel rightLeftButtonPane = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 0));

	private JButton addButton;
	private JButton updateButton;
	private JButton deleteButton;
	private JButton printButton;
	private JButton refreshButton;
	private JButton okButton;
	private JButton cancelButton;
	private JButton closeButton;
	private LookUpPane lookUpPane;

	ButtonPane() {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Not opaque, so the outer panel's background shows through it.
		rightLeftButtonPane.setOpaque(false);
		rightButtonPane.add(rightLeftButtonPane);
		add(leftButtonPane, BorderLayout.WEST);
		add(rightButtonPane, BorderLayout.EAST);
	}

	/**
	 * Adds the button of the name on the left or right side.
	 * 
	 * @return the component added; null for a name that adds none
	 * @see ButtonPaneFactory#createButtonPane(String)
	 */
	Component addButton(String name, boolean left) {
		JPanel side = left ? leftButtonPane : rightButtonPane;
		JButton button;
		if ("add".equals(name)) {
			// The field keeps the button for its getter; a second "add" replaces the reference,
			// but both buttons stay on the pane.
			button = addButton = new AddButton();
			button.setText(GeneralUtil.getString("ButtonPane.Add"));
		} else if ("edit".equals(name) || "editWithoutClose".equals(name)) {
			button = updateButton = new EditButton();
			button.setText(GeneralUtil.getString("ButtonPane.Edit"));
			// Only "edit" closes the screen after opening the edit screen; "editWithoutClose"
			// leaves it open.
			addEditListener(button, "edit".equals(name));
		} else if ("delete".equals(name)) {
			button = deleteButton = new DeleteButton();
			button.setText(GeneralUtil.getString("ButtonPane.Delete"));
		} else if ("print".equals(name)) {
			button = printButton = new BB2UIButton(GeneralUtil.getString("ButtonPane.Print"));
			button.setIcon(IconStore.PRINT_ICON);
			addPrintListener(button);
		} else if ("refresh".equals(name)) {
			button = refreshButton = new BB2UIButton(GeneralUtil.getString("ButtonPane.Refresh"));
			button.setIcon(FreeIconStore.REFRESH_ICON);
			addRefreshListener(button);
		} else if ("ok".equals(name) || "okWithoutClose".equals(name)) {
			button = okButton = new BB2UIButton(GeneralUtil.getString("ButtonPane.OK"));
			// "okWithoutClose" gets no close listener, so its window stays open unless a caller's
			// listener closes it.
			if ("ok".equals(name))
				addCloseListener(button);
		} else if ("cancel".equals(name) || "addCancel".equals(name)) {
			// CancelButton closes the window itself, so no close listener is added here.
			button = cancelButton = new CancelButton();
		} else if ("close".equals(name)) {
			button = closeButton = new BB2UIButton(GeneralUtil.getString("ButtonPane.Close"));
			addCloseListener(button);
		} else if ("lookup".equals(name)) {
			lookUpPane = new LookUpPane();
			addLookUpListener(lookUpPane);
			side.add(lookUpPane);
			// The look-up pane is no JButton, so it is added and returned here, outside the common
			// steps below.
			return lookUpPane;
		} else if ("help".equals(name) || name.isEmpty()) {
			// the client has no help pages, so there is no help button
			return null;
		} else {
			// An unknown or misspelt name fails here instead of quietly adding nothing.
			throw new IllegalArgumentException("unknown button: " + name);
		}
		side.add(button);
		return button;
	}

	/**
	 * Closes the window after the listeners that callers add (they run first, as Swing calls the
	 * listener registered first last).
	 */
	private static void addCloseListener(final JButton button) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeWindowOf(button);
			}
		});
	}

	/**
	 * Edit opens the edit screen of a screen that has one, then closes the screen when asked to.
	 */
	private static void addEditListener(final JButton button, final boolean close) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The screen is found at click time, so the button acts on whatever screen holds
				// the pane then.
				ClientUI ui = ClientUtil.getClientUIForComponent(button);
				if (ui instanceof UpdateableUI) {
					ClientUI updateUI = ((UpdateableUI) ui).getUpdateUI();
					// With no edit screen nothing opens, but "edit" still closes the screen.
					if (updateUI != null)
						AbstractMainUI.getInstance().showTab(updateUI);
				}
				if (close)
					closeWindowOf(button);
			}
		});
	}

	/**
	 * Print prints a screen that can be printed.
	 */
	private static void addPrintListener(final JButton button) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ClientUI ui = ClientUtil.getClientUIForComponent(button);
				if (ui instanceof PrintableDetailUI)
					PrintDetailSettingUI.print((PrintableDetailUI) ui);
			}
		});
	}

	/**
	 * Refresh reads a detail screen's record again from the server.
	 */
	private static void addRefreshListener(final JButton button) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ClientUI ui = ClientUtil.getClientUIForComponent(button);
				if (ui instanceof DetailUI) {
					try {
						DetailUI.refresh((DetailUI) ui, null);
					} catch (Exception ex) {
						// The error is shown to the user and goes no further up the event thread.
						ClientUtil.showException(ui, ex);
					}
				}
			}
		});
	}

	/**
	 * The look-up shows on its detail screen the record whose number is typed.
	 */
	private static void addLookUpListener(final LookUpPane pane) {
		pane.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ClientUI ui = ClientUtil.getClientUIForComponent(pane);
				// Empty look-up text does nothing.
				if (ui instanceof DetailUI && pane.getLookupText().length() > 0) {
					try {
						DetailUI.refresh((DetailUI) ui, ((DetailUI) ui).getLookUpPK(pane.getLookupText()));
					} catch (Exception ex) {
						ClientUtil.showException(ui, ex);
					}
				}
			}
		});
	}

	/**
	 * Closes what holds the component: the dialog (or window other than the main window), or else
	 * the screen in its tab.
	 */
	static void closeWindowOf(Component component) {
		Window window = SwingUtilities.getWindowAncestor(component);
		// The main frame is never disposed; a screen shown in its tab is disposed instead.
		if (window instanceof Dialog || (window instanceof Frame && window != AbstractMainUI.getInstance())) {
			window.dispose();
			return;
		}
		ClientUI ui = ClientUtil.getClientUIForComponent(component);
		// When no screen holds the component, nothing is closed.
		if (ui != null)
			ui.dispose();
	}

	/** The place for a screen's own buttons on the left. */
	public JPanel getLeftButtonPane() {
		return leftButtonPane;
	}

	/** The right side: the screen's own buttons of {@link #getRightLeftButtonPane()}, then OK, cancel, close. */
	public JPanel getRightButtonPane() {
		return rightButtonPane;
	}

	/** The place for a screen's own buttons on the right, before the window buttons. */
	public JPanel getRightLeftButtonPane() {
		return rightLeftButtonPane;
	}

	public JButton getAddButton() {
		return addButton;
	}

	/** The edit button. */
	public JButton getUpdateButton() {
		return updateButton;
	}

	public JButton getDeleteButton() {
		return deleteButton;
	}

	public JButton getPrintButton() {
		return printButton;
	}

	public JButton getRefreshButton() {
		return refreshButton;
	}

	public JButton getOkButton() {
		return okButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public JButton getCloseButton() {
		return closeButton;
	}

	public LookUpPane getLookUpPane() {
		return lookUpPane;
	}
}
