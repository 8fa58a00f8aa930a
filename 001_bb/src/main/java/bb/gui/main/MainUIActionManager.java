package bb.gui.main;

import bb.gui.AbstractMainUI;
import bb.gui.CommonUI;
import bb.gui.Main;

/**
 * Logout and exit of the main window, each after the user confirms.
 */
public class MainUIActionManager {
	private MainUIActionManager() {
	}

	public static void logoutWithConfirm() {
		if (CommonUI.showYesNoConfirm(AbstractMainUI.getInstance(), "Are you sure you want to log out?"))
			Main.logout();
	}

	public static void exitWithConfirm() {
		// Ends the JVM at once with status 0. No further checks run here.
		if (CommonUI.showYesNoConfirm(AbstractMainUI.getInstance(), "Are you sure you want to exit?"))
			System.exit(0);
	}
}
