/*
 * Main window of the schedule time-card terminal. It opens with a work-center list tab, and its
 * menu bar has one root menu with Logout and Exit. Both menu items delegate to
 * MainUIActionManager's confirming actions, and main launches the application by this class's
 * name.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.gui.ClientContext;
import bb.gui.Main;
import bb.gui.main.MainUIActionManager;

import free.AppMainUI;
import free.FreeMenuBar;
import free.FreeRootMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class AppSchTerminalUI extends AppMainUI {

	public AppSchTerminalUI() {
		AppWorkCenterListUI ui = new AppWorkCenterListUI();
		showTab(ui);
	}

	@Override
	protected void initMenuBar(FreeMenuBar menubar) {
		// The root menu label joins the logged-in user and company name with "@".
		String rootText = ClientContext.getUserName() + "@"
				+ ClientContext.getCompany();
		FreeRootMenu menuRoot = new FreeRootMenu(rootText);

		JMenuItem item = new JMenuItem(M2Util
				.getString("AppTrialUI.Logout"));
		item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				MainUIActionManager.logoutWithConfirm();
			}
		});
		menuRoot.add(item);

		item = new JMenuItem(M2Util.getString("AppTrialUI.Exit"));
		item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				MainUIActionManager.exitWithConfirm();
			}
		});
		menuRoot.add(item);

		menubar.add(menuRoot);
	}

	@Override
	public String getTitle() {
		return M2Util.getString("AppTrialUI.ScheduleTimeCard");
	}

	public static void main(String[] args) {
		// The launcher is given the class name as a string rather than an instance.
		Main.launchBizBox(AppSchTerminalUI.class.getName());
	}

}
