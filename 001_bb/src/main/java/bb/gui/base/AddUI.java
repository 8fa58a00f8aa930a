/*
 * OK passes the form to add(). An AddActionPane must save before the screen closes and the screen
 * it names opens as a tab. Any other panel just closes the screen. Cancel closes without saving,
 * and OK is the default button, so Enter submits.
 */
package bb.gui.base;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The screen that hosts an add form, with OK and Cancel.
 */
public class AddUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	private final JButton btnOK = new JButton("OK");

	protected AddUI(final JPanel addPane, String title) {
		setTitle(title);
		setLayout(new BorderLayout());
		add(new JScrollPane(addPane), BorderLayout.CENTER);
		JButton btnCancel = new JButton("Cancel");
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnOK);
		buttons.add(btnCancel);
		add(buttons, BorderLayout.SOUTH);
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (addPane instanceof AddActionPane)
					add((AddActionPane) addPane);
				else
					dispose();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	private void add(AddActionPane pane) {
		// A false result leaves this screen and its input open for correction.
		if (!pane.add())
			return;
		try {
			ClientUI following = pane.getFollowingUI();
			// This runs only after getFollowingUI returns, so when it throws, the form stays open
			// and the error shows.
			dispose();
			if (following != null)
				AbstractMainUI.getInstance().showTab(following);
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
	}

	@Override
	public javax.swing.JButton getDefaultButton() {
		return btnOK;
	}

	public static ClientUI createAddDialog(JPanel addPane, String title) {
		return new AddUI(addPane, title);
	}
}
