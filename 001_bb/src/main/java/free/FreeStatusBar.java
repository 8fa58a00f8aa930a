/*
 * Keeps a message label in the centre and a user@company label at the east edge. The mouse
 * listener checks the userNameAction flag on each click. setEnableUserNameAction switches that
 * flag together with the cursor.
 */
package free;

import bb.gui.ClientContext;
import bb.gui.CommonUI;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status bar: the last message, and the user; a click on the user shows the session.
 */
public class FreeStatusBar extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel lbMessage = new JLabel(" ");
	private final JLabel lbUser = new JLabel();
	private boolean userNameAction = true;

	public FreeStatusBar() {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		// The label text is fixed here, but the click message reads ClientContext again each time.
		lbUser.setText(ClientContext.getUserName() + "@" + ClientContext.getCompany());
		lbUser.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (userNameAction)
					CommonUI.showMessage(FreeStatusBar.this, "User: " + ClientContext.getUserName() + "\nCompany: "
							+ ClientContext.getCompany() + "\nServer: " + ClientContext.getServer());
			}
		});
		setEnableUserNameAction(true);
		add(lbMessage, BorderLayout.CENTER);
		add(lbUser, BorderLayout.EAST);
	}

	public void showMessage(String message) {
		// Null or empty text shows a single space, which keeps the label from collapsing to zero
		// height.
		lbMessage.setText(message == null || message.isEmpty() ? " " : message);
	}

	/**
	 * Whether a click on the user name shows the session.
	 */
	public void setEnableUserNameAction(boolean enable) {
		userNameAction = enable;
		lbUser.setCursor(Cursor.getPredefinedCursor(enable ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
	}
}
