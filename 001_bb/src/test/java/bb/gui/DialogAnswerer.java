package bb.gui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * For tests: every 50 ms, on the event thread once started, answers each showing message or
 * confirm dialog with OK (which is also Yes) and keeps its message text. A test that meets other
 * dialogs, or must act on one first, overrides answer.
 */
public class DialogAnswerer extends Timer {
	private static final long serialVersionUID = 1L;

	/**
	 * Synchronized because answers are added on the event thread while the test reads from its
	 * own.
	 */
	public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public DialogAnswerer() {
		// Repeats every 50 ms; the listener is added below because it calls the overridable
		// answer.
		super(50, null);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A showing dialog with an empty content pane makes getComponent(0) throw.
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof JDialog)
						answer(((JDialog) w).getContentPane().getComponent(0));
			}
		});
	}

	/** The first component of a showing dialog's content pane: an option pane is answered OK. */
	protected void answer(Component content) {
		if (content instanceof JOptionPane) {
			JOptionPane pane = (JOptionPane) content;
			messages.add(String.valueOf(pane.getMessage()));
			// Setting the value closes the option pane's dialog.
			pane.setValue(JOptionPane.OK_OPTION);
		}
	}
}
