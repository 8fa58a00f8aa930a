/*
 * Runs the login as a single frame. getInstance creates it once, showLogin fills the fields and
 * shows it, and the Login button passes the trimmed fields and the chosen locale to Main.login. On
 * success the frame hides and Main opens the main window. On a ServerActionException the error is
 * shown and the password is selected for retyping. Closing the frame or pressing Cancel ends the
 * program.
 */
package free;

import bb.gui.ClientUtil;
import bb.gui.Main;
import bb.gui.ServerActionException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * The login window: server, port, company database, user, password and language. Its defaults
 * come from the program's conf (login.server, login.port, login.company, login.user,
 * login.language).
 */
public class LoginUI extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Index 1 means Chinese and index 0 English; showLogin and login both rely on this order.
	 */
	private static final String[] LANGUAGES = { "English", "Chinese" };
	private static LoginUI instance = null;

	private final JTextField txtServer = new JTextField(18);
	private final JTextField txtPort = new JTextField(18);
	private final JTextField txtCompany = new JTextField(18);
	private final JTextField txtUser = new JTextField(18);
	private final JPasswordField txtPassword = new JPasswordField(18);
	private final JComboBox cbLanguage = new JComboBox(LANGUAGES);
	private final JButton btnOK = new JButton("Login");

	private LoginUI() {
		super("Login");
		// Closing is handled by the listener below, which exits the program instead of just hiding
		// the frame.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		// Zero rows and two columns: each addRow call puts a label and its field on one row, in
		// call order.
		JPanel form = new JPanel(new GridLayout(0, 2, 8, 6));
		form.setBorder(BorderFactory.createEmptyBorder(16, 16, 8, 16));
		addRow(form, "Server", txtServer);
		addRow(form, "Port", txtPort);
		addRow(form, "Company", txtCompany);
		addRow(form, "User", txtUser);
		addRow(form, "Password", txtPassword);
		addRow(form, "Language", cbLanguage);
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				login();
			}
		});
		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnOK);
		buttons.add(btnCancel);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(btnOK);
		pack();
		setLocationRelativeTo(null);
	}

	private static void addRow(JPanel form, String label, java.awt.Component field) {
		form.add(new JLabel(label));
		form.add(field);
	}

	public static synchronized LoginUI getInstance() {
		if (instance == null)
			instance = new LoginUI();
		return instance;
	}

	/**
	 * Shows the login with the conf's defaults; the password is always asked again.
	 */
	public void showLogin(Properties conf) {
		// Defaults go in only while the server field is empty, normally on the first showing, so
		// later showings keep what the user typed.
		if (txtServer.getText().isEmpty()) {
			txtServer.setText(conf.getProperty("login.server", "127.0.0.1"));
			txtPort.setText(conf.getProperty("login.port", ""));
			txtCompany.setText(conf.getProperty("login.company", "erp"));
			txtUser.setText(conf.getProperty("login.user", "admin"));
			// Any language value starting with "zh", such as "zh_CN", picks Chinese; anything
			// else, including "en_US", picks English.
			cbLanguage.setSelectedIndex(conf.getProperty("login.language", "en").startsWith("zh") ? 1 : 0);
		}
		// The password is cleared on every showing and then gets the focus.
		txtPassword.setText("");
		setVisible(true);
		txtPassword.requestFocusInWindow();
	}

	private void login() {
		try {
			// Every field but the password is trimmed; the password's characters are copied into a
			// String.
			Main.login(txtServer.getText().trim(), txtPort.getText().trim(), txtCompany.getText().trim(),
					txtUser.getText().trim(), new String(txtPassword.getPassword()),
					Main.getLocale(cbLanguage.getSelectedIndex() == 1 ? "zh" : "en"));
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
			// Selecting the password lets the user type over it at once.
			txtPassword.selectAll();
			txtPassword.requestFocusInWindow();
			return;
		}
		// Reached only when Main.login returned without throwing.
		setVisible(false);
		Main.openMainUI();
	}
}
