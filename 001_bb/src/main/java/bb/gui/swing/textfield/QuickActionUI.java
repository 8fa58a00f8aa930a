package bb.gui.swing.textfield;

import bb.gui.AbstractMainUI;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog that hosts one home-page search pane; it closes once a search has opened its result.
 */
public class QuickActionUI extends JDialog {
	private static final long serialVersionUID = 1L;

	public QuickActionUI(final HomePageBaseSearchPane pane) {
		// Not modal (false), so the main window stays usable while the dialog is open.
		super(AbstractMainUI.getInstance(), pane.getTitle(), false);
		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnClose);
		getContentPane().add(pane, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter anywhere in the dialog runs the pane's search.
		getRootPane().setDefaultButton(pane.getSearchButton());
	}

	/**
	 * Shows the dialog over the main window.
	 */
	public void setVisible() {
		// Packed before being placed, so the centring over the owner uses the final size.
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
