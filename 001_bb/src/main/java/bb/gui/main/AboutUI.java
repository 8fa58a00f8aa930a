/*
 * A modal dialog over the main window that lists, one per row, the title, the session's user and
 * company, the server and the running Java version. Its OK button disposes the dialog. The title
 * label stays empty until setTitle is called, which fills both the window title and the label.
 */
package bb.gui.main;

import bb.gui.AbstractMainUI;
import bb.gui.ClientContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The About box: the program (its title), the session and the Java runtime.
 */
public class AboutUI extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JLabel lbTitle = new JLabel();

	public AboutUI(AbstractMainUI owner) {
		super(owner, true);
		// Zero rows with one column give each added label its own row.
		JPanel info = new JPanel(new java.awt.GridLayout(0, 1, 4, 4));
		info.setBorder(BorderFactory.createEmptyBorder(16, 24, 8, 24));
		info.add(lbTitle);
		info.add(new JLabel("User: " + ClientContext.getUserName() + "@" + ClientContext.getCompany()));
		info.add(new JLabel("Server: " + ClientContext.getServer()));
		info.add(new JLabel("Java: " + System.getProperty("java.version")));
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		getContentPane().add(info, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Making OK the default button lets Enter close the dialog.
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(owner);
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		lbTitle.setText(title);
		// Packs again so the dialog is resized to fit the new title label.
		pack();
	}
}
