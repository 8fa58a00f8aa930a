/*
 * Shows a modal preferences dialog over the main window, with a font tab and a print tab; each tab
 * is a PreferencesPane. OK and Apply run apply(), which has each pane save itself in tab order and
 * records whether any pane needs a new login. OK closes the dialog only when every pane succeeded.
 * Default resets just the tab shown, and Cancel closes without applying.
 */
package free;

import bb.gui.AbstractMainUI;
import bb.gui.CommonUI;
import bb.gui.base.PreferencesPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The preferences dialog: the font pane and the print pane. OK and Apply save every pane,
 * Default resets the pane shown.
 */
public class FreePreferencesUI extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JTabbedPane tabs = new JTabbedPane();

	public FreePreferencesUI() {
		super(AbstractMainUI.getInstance(), "Preferences", true);
		tabs.addTab("Font", new FreePreferencesUIFontPane());
		tabs.addTab("Print", new FreePreferencesUIPrintPane());
		JButton btnOK = new JButton("OK");
		JButton btnApply = new JButton("Apply");
		JButton btnDefault = new JButton("Default");
		JButton btnCancel = new JButton("Cancel");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (apply())
					dispose();
			}
		});
		btnApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
			}
		});
		// Default calls reset on the selected pane alone and applies nothing.
		btnDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((PreferencesPane) tabs.getSelectedComponent()).reset();
			}
		});
		// Cancel does not undo panes already saved by an earlier Apply.
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnDefault);
		buttons.add(btnOK);
		buttons.add(btnApply);
		buttons.add(btnCancel);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(btnOK);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Applies every pane; tells the user when a change shows only after a new login.
	 */
	boolean apply() {
		boolean reLogin = false;
		for (Component c : tabs.getComponents()) {
			// A pane that refuses stops the loop. The later panes are not applied, the earlier
			// ones stay applied, and OK leaves the dialog open.
			if (!((PreferencesPane) c).apply())
				return false;
			// A pane asks for the re-login notice by setting its NeedReLogin client property to
			// Boolean.TRUE; one such pane is enough.
			reLogin |= Boolean.TRUE.equals(((JComponent) c).getClientProperty("NeedReLogin"));
		}
		if (reLogin)
			CommonUI.showMessage(this, "Log in again to see the new font.");
		return true;
	}
}
