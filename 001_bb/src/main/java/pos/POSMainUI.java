package pos;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import bb.gui.base.ClientUI;
import bb.gui.company.CompanySettingsUtil;
import pos.receipt.PosReceiptUI;
import pos.receipt.PosReturnUI;

/**
 * The point-of-sale window: its main pane has the buttons of the cash register and of returns;
 * the chosen screen then fills the window until Shift+Backspace brings the buttons back. The
 * register's key and scanner listeners act on the screen shown here while this window is active;
 * when the ERP window is in front (BB2 showing) they leave the keys alone. Opening it again
 * keeps the screen that was shown.
 */
public class POSMainUI extends JDialog {
	private static final long serialVersionUID = 1L;
	private static POSMainUI instance = null;

	private final JPanel mainPane = new JPanel(new GridLayout(1, 2, 20, 20));
	private Component currentPane = null;
	private PosReceiptUI receiptUI = null;
	private PosReturnUI returnUI = null;

	public POSMainUI() {
		// No owner and not modal, so the ERP window stays usable beside it.
		super((java.awt.Frame) null, CompanySettingsUtil.getString("POSMainUI.Title"), false);
		// The previous window is kept so that its screens, and the one it showed, carry over.
		POSMainUI old = instance;
		instance = this;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				// Only clears the field while it still names this window. Closing a replaced
				// window must not drop the newer instance.
				if (instance == POSMainUI.this)
					instance = null;
			}
		});
		mainPane.setBorder(BorderFactory.createEmptyBorder(80, 80, 80, 80));
		mainPane.add(createButton("PosButtonPane.CashRegister", false));
		mainPane.add(createButton("PosButtonPane.CashReturn", true));
		// Fixed size of 1180 by 760, centred on the screen.
		setSize(1180, 760);
		setLocationRelativeTo(null);
		if (old != null) {
			receiptUI = old.receiptUI;
			returnUI = old.returnUI;
			Component shown = old.currentPane;
			// Detaches the shown screen from the old window before that window is disposed.
			old.getContentPane().removeAll();
			old.dispose();
			// Assigned again once the old window is disposed, so the field names this window from
			// here on.
			instance = this;
			// Only a ClientUI screen carries over. An old button pane falls through to this
			// window's own buttons.
			if (shown instanceof ClientUI) {
				showPane((ClientUI) shown);
				return;
			}
		}
		setMainPane();
	}

	/**
	 * Each screen is created on first press and then reused, so it keeps its state between visits.
	 */
	private JButton createButton(String key, final boolean isReturn) {
		JButton button = new JButton(CompanySettingsUtil.getString(key));
		button.setFont(button.getFont().deriveFont(Font.BOLD, 28f));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isReturn) {
					if (returnUI == null)
						returnUI = new PosReturnUI();
					showPane(returnUI);
				} else {
					if (receiptUI == null)
						receiptUI = new PosReceiptUI();
					showPane(receiptUI);
				}
			}
		});
		return button;
	}

	/** The one point-of-sale window, or null. */
	public static POSMainUI getInstance() {
		return instance;
	}

	public static boolean isInstanced() {
		// A window that is set but already disposed counts as absent.
		return instance != null && instance.isDisplayable();
	}

	/** Whether the ERP window rather than this one is in front. */
	public boolean isBB2Showing() {
		// True when this window is hidden or not the active window.
		return !isVisible() || !isActive();
	}

	/** The screen shown, or the main pane of buttons. */
	public Component getCurrentPane() {
		return currentPane;
	}

	/** Shows the screen in the window. */
	public void showPane(ClientUI pane) {
		setContent(pane);
		// Title becomes "<POS title> - <screen title>".
		setTitle(CompanySettingsUtil.getString("POSMainUI.Title") + " - " + pane.getTitle());
	}

	/** Shows the buttons again. */
	public void setMainPane() {
		setContent(mainPane);
		setTitle(CompanySettingsUtil.getString("POSMainUI.Title"));
	}

	private void setContent(Component pane) {
		getContentPane().removeAll();
		getContentPane().add(pane, BorderLayout.CENTER);
		currentPane = pane;
		pane.setVisible(true);
		// Needed after swapping the content of a window that may already be showing.
		validate();
		repaint();
	}
}
