package bb.gui.swing;

import bb.gui.AbstractMainUI;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * The modal "please wait" dialog shown while a worker runs; the worker hides it when done.
 */
public class WaitingUI extends JDialog {
	private static final long serialVersionUID = 1L;
	private static WaitingUI instance = null;

	private final JLabel lbTitle = new JLabel("Please wait...");
	private final JProgressBar bar = new JProgressBar();
	private boolean packOnMessage = true;

	private WaitingUI() {
		// The dialog is modal and owned by the current main window, so showing it blocks the
		// caller until the worker hides it.
		super(AbstractMainUI.getInstance(), "Please wait", true);
		// Closing the window does nothing; the wait ends when the worker hides the dialog.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		bar.setIndeterminate(true);
		JPanel pane = new JPanel(new BorderLayout(0, 8));
		pane.setBorder(BorderFactory.createEmptyBorder(12, 16, 12, 16));
		pane.add(lbTitle, BorderLayout.NORTH);
		pane.add(bar, BorderLayout.CENTER);
		getContentPane().add(pane);
		pack();
		// The dialog is at least 320 pixels wide, so a short title does not make it narrow.
		setSize(Math.max(getWidth(), 320), getHeight());
	}

	/**
	 * The dialog of the current main window.
	 */
	public static synchronized WaitingUI getInstance() {
		// A dialog's owner is fixed when it is made, so a new main window needs a new dialog.
		if (instance == null || instance.getOwner() != AbstractMainUI.getInstance())
			instance = new WaitingUI();
		return instance;
	}

	public JProgressBar getBar() {
		return bar;
	}

	public void setHeadTitle(String title) {
		lbTitle.setText(title);
		if (packOnMessage)
			pack();
	}

	/**
	 * Whether a new message resizes the dialog to fit it.
	 */
	public void setPackOnMessage(boolean packOnMessage) {
		this.packOnMessage = packOnMessage;
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible)
			setLocationRelativeTo(getOwner());
		super.setVisible(visible);
	}
}
