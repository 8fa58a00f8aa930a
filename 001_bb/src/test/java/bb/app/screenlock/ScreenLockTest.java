/*
 * Starts the application, logs in as admin, then on the event thread opens the main window and
 * builds a ScreenLockPane, whose glass pane must then be visible. Three Tab presses are sent to
 * whatever owns focus, and focus must stay inside the pane each time. The private validatePass is
 * then run by reflection, first with the session password, which hides the glass pane without a
 * dialog, then with a changed one, which must bring up a JDialog.
 */
package bb.app.screenlock;

import static org.junit.Assert.*;

import bb.gui.ClientContext;
import bb.gui.Main;
import bb.gui.TestLogin;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import free.MainUI;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The lock covers the window and keeps Tab inside it; the unlock check: the user's password unlocks, another is refused
 * with a message.
 */
public class ScreenLockTest {

	@Test
	public void onlyTheUsersPasswordUnlocks() throws Exception {
		Main.launchBizBox("free.AppMainUI");
		TestLogin.loginAsAdmin();
		final ScreenLockPane[] panes = new ScreenLockPane[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Main.openMainUI();
				panes[0] = new ScreenLockPane();
			}
		});
		// The empty runnable returns only after the events queued ahead of it have run, so the
		// assertion below sees the installed lock.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// the lock installs itself in a later event
			}
		});
		final ScreenLockPane pane = panes[0];
		assertTrue(MainUI.getInstance().getGlassPane().isVisible());
		// Polls up to 50 times at 100 ms, about five seconds, because focus reaches the password
		// field through later events.
		for (int i = 0; i < 50 && !pane.txtPassword.isFocusOwner(); i++)
			Thread.sleep(100);
		for (int tab = 0; tab < 3; tab++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
					owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
							KeyEvent.VK_TAB, '\t'));
				}
			});
			Thread.sleep(300);
			Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			assertTrue("Tab moved focus to " + owner, SwingUtilities.isDescendingFrom(owner, pane));
		}
		// validatePass is private, so it is reached by reflection with access forced open.
		final Method validate = ScreenLockPane.class.getDeclaredMethod("validatePass");
		validate.setAccessible(true);
		pane.txtPassword.setText(ClientContext.getPassword());
		validate.invoke(pane);
		assertFalse(messageShown());
		assertFalse(MainUI.getInstance().getGlassPane().isVisible());
		pane.txtPassword.setText(ClientContext.getPassword() + "x");
		// invokeLater keeps the test thread free to poll for the refusal message while it is open;
		// the checked exception is wrapped because run cannot throw it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					validate.invoke(pane);
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
			}
		});
		for (int i = 0; i < 50 && !messageShown(); i++)
			Thread.sleep(100);
		assertTrue(messageShown());
		// Closes the message and the main window so no window outlives the test.
		for (Window w : Window.getWindows())
			w.dispose();
	}

	/**
	 * True for any showing JDialog, not only the refusal message.
	 */
	private static boolean messageShown() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				return true;
		return false;
	}
}
