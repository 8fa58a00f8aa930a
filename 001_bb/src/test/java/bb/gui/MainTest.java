/*
 * Tests login and the main window. A wrong password must throw ServerActionException and leave no
 * user logged in. After a real login the main window opens, shows a screen as a tab and drops it
 * again on dispose. Logout disposes the window and brings back the login screen, and a later login
 * can open a new window.
 */
package bb.gui;

import static org.junit.Assert.*;

import bb.gui.base.ClientUI;

import free.LoginUI;

import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainTest {

	@Test
	public void wrongPasswordIsRefusedAndRightOneLogsIn() throws Exception {
		// Logging out first makes the null user name after the failed login mean something.
		ClientContext.logout();
		try {
			Main.login("127.0.0.1", "", TestLogin.DB, "admin", "wrong", Locale.US);
			fail("a wrong password logged in");
		} catch (ServerActionException ex) {
			assertNull(ClientContext.getUserName());
		}
		TestLogin.loginAsAdmin();
		assertEquals("admin", ClientContext.getUserName());
		assertEquals(TestLogin.DB, ClientContext.getCompany());
	}

	@Test
	public void mainWindowOpensTabsAndLogoutOpensANewWindow() throws Exception {
		// The main UI class is named before login so openMainUI can build it.
		Main.launchBizBox("free.AppMainUI");
		TestLogin.loginAsAdmin();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Main.openMainUI();
				AbstractMainUI first = AbstractMainUI.getInstance();
				assertEquals("ERP Client", first.getTitle());
				assertNotNull(first.getJMenuBar());

				ClientUI ui = new ClientUI();
				ui.setTitle("screen");
				first.showTab(ui);
				assertTrue(ui.isShowing());
				ui.dispose();
				assertNull(ui.getParent());

				// After logout no main window instance remains, so the next openMainUI creates a
				// new one.
				Main.logout();
				assertFalse(AbstractMainUI.isInstanced());
				assertFalse(first.isDisplayable());
				assertTrue(LoginUI.getInstance().isVisible());
			}
		});
		TestLogin.loginAsAdmin();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Main.openMainUI();
				assertTrue(AbstractMainUI.getInstance().isVisible());
				Main.logout();
			}
		});
	}
}
