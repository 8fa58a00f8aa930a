/*
 * Builds the main window of the leather application, with a system menu of management screens, an
 * optional plug-in menu and a help menu, and adds a first-run step that loads starting data. The
 * constructor calls init, which queues checkInstall on the Swing event thread and opens the home
 * tab at once if AppUtil reports the app installed. Each menu item comes from createMenuItem,
 * which decides whether the current user's click runs the action or only shows a notice.
 * initDatabase asks for a template, loads it on a worker thread that then sets the install flag,
 * and shows a waiting dialog that the worker closes through invokeLater.
 */
package bb.app.leather;

import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.Main;
import bb.gui.ServerActionException;
import bb.gui.main.AboutUI;
import bb.gui.main.MainUIActionManager;
import bb.gui.swing.WaitingUI;

import free.AppMainUI;
import free.FreeMenuBar;
import free.FreeRootMenu;
import free.FreeStatusBar;
import free.MainUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class AppLeatherUI extends AppMainUI {

	public AppLeatherUI() {
		init();
	}

	@Override
	protected void initMenuBar(FreeMenuBar menubar) {
		// Items built with adminOnly true are gated by createMenuItem; items built with false run
		// their action for every user.
		FreeRootMenu menuSystem = new FreeRootMenu(AppUtil.getString("AppLeatherUI.MenuSystem"));
		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuInitDb"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Re-initialising from the menu first asks for confirmation and logs out after a
				// successful load.
				AppLeatherUI.this.initDatabase(true, true);
			}
		}, true));

		menuSystem.addSeparator();
		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuProcessManager"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUI.getInstance().showTab(new ManageProcessUI());
			}
		}, true));

		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuOrderTypeManager"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUI.getInstance().showTab(new ManageOrderTypeUI());
			}
		}, true));

		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuMenuManager"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUI.getInstance().showTab(new ManageMenuUI());
			}
		}, true));

		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuUserManager"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUI.getInstance().showTab(new ManageUserUI());
			}
		}, true));

		menuSystem.addSeparator();
		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuPermissionManager"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUI.getInstance().showTab(new ManageUserPermissionUI());
			}
		}, true));

		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuSupplierManager"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The same address screen is opened with "V" here and with "C" in the next item;
				// that string is the only difference between the two items.
				MainUI.getInstance().showTab(new ManageAddressUI("V"));
			}
		}, false));
		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuCustomerManager"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUI.getInstance().showTab(new ManageAddressUI("C"));
			}
		}, false));
		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuAttributeManager"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUI.getInstance().showTab(new ManageAttributeUI());
			}
		}, false));
		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuProductManager"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUI.getInstance().showTab(new ManagePartUI());
			}
		}, false));
		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuOrderManager"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUI.getInstance().showTab(new OrderListUI(null, null, null, null));
			}
		}, false));
		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuOrderTransactions"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUI.getInstance().showTab(new PartLogListUI());
			}
		}, false));
		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuProductBalances"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUI.getInstance().showTab(new PartOnhandListUI(null, null));
			}
		}, false));

		menuSystem.addSeparator();
		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuCompanySettings"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showCompanySetting();
			}
		}, true));

		menubar.add(menuSystem);

		menuSystem.addSeparator();

		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuLogout"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUIActionManager.logoutWithConfirm();
			}
		}, false));
		menuSystem.addSeparator();
		menuSystem.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuExit"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUIActionManager.exitWithConfirm();
			}
		}, false));

		menubar.add(menuSystem);

		// add plug-ins
		try {
			// The plug-in menu is built only when AppUtil reports the app installed. A server
			// error is shown in a dialog, and the help menu is still added after it.
			if (AppUtil.isInstalled()) {
				AppUtil.createAppMenu(this, menubar);
			}
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}

		// help
		FreeRootMenu menuHelp = new FreeRootMenu(AppUtil.getString("AppLeatherUI.MenuHelp"));
		menuHelp.add(createMenuItem(AppUtil.getString("AppLeatherUI.MenuAbout"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The About dialog takes this window's title from getTitle, which reads it from
				// the resource strings.
				AboutUI ui = new AboutUI(AppLeatherUI.getInstance());
				ui.setTitle(AppLeatherUI.this.getTitle());
				ui.setVisible(true);
			}
		}, false));
		menubar.add(menuHelp);
	}

	/**
	 * @param adminOnly
	 *            admin only or not
	 */
	private JMenuItem createMenuItem(String text, ActionListener l, boolean adminOnly) {
		JMenuItem item = new JMenuItem(text);
		// The admin test is an exact, case-sensitive match of the logged-in user name against
		// "admin". It is made once, when the item is built, so the menu reflects the user who was
		// logged in when initMenuBar ran.
		boolean imAdmin = ClientContext.getUserName().equals("admin");
		if (imAdmin) {
			// For admin, every item runs its real action; the unlock icon only marks admin-only
			// items.
			item.addActionListener(l);
			if (adminOnly) {
				item.setIcon(IconStore.UNLOCK_ICON);
			}
		} else {
			// For other users, admin-only items never get the real listener: they show a lock icon
			// and a tooltip, and a click only shows a message. All other items behave as they do
			// for admin.
			if (adminOnly) {
				item.setIcon(IconStore.LOCK_ICON);
				item.setToolTipText("Admin user only");
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						CommonUI.showMessage(AppLeatherUI.this, "Admin user only");
					}
				});
			} else {
				item.addActionListener(l);
			}
		}
		return item;
	}

	@Override
	public String getTitle() {
		return AppUtil.getString("AppLeatherUI.Title");
	}

	private void init() {
		// checkInstall is queued with invokeLater, so it runs after the constructor has finished
		// and its dialogs open on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				checkInstall();
			}
		});
		// The status bar's user-name action is switched off only when the bar is a FreeStatusBar.
		if (getStatusBar() instanceof FreeStatusBar) {
			FreeStatusBar statusBar = (FreeStatusBar) getStatusBar();
			statusBar.setEnableUserNameAction(false);
		}
		try {
			// On first run isInstalled is false here, so no home tab opens and the queued
			// checkInstall takes over.
			if (AppUtil.isInstalled()) {
				AppHomeUI ui = new AppHomeUI();
				showTab(ui);
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}

	/**
	 * If the app is not installed yet, init the database
	 */
	private void checkInstall() {
		try {
			// initDatabase sets the install flag only after the data has loaded, so the later
			// isInstalled check reports whether the load succeeded.
			if (!AppUtil.isInstalled()) {
				CommonUI.showMessage(this, "Initialize App now.");
				// Called with no confirm and no logout; the modal waiting dialog keeps it from
				// returning before the load thread has finished.
				initDatabase(false, false);
				if (AppUtil.isInstalled()) {
					CommonUI.showMessage(this, "App has been initialized successfully.");
					MainUIActionManager.logoutWithConfirm();
				} else {
					CommonUI.showMessage(this, "App initialization fail.");
				}
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}

	/**
	 * @param confirm
	 *            show warning confirm UI
	 * @param logout
	 *            logout after init database
	 */
	private void initDatabase(boolean confirm, boolean logout) {
		boolean confirmed = false;
		// A false confirm skips only the warning. The template dialog below is still shown, and
		// cancelling it returns without loading anything.
		if (!confirm) {
			confirmed = true;
		} else {
			String message = AppUtil.getString("AppLeatherUI.InitDatabaseWarning");
			int option = CommonUI.showWarningConfirm(this, message, JOptionPane.OK_CANCEL_OPTION);
			confirmed = option == JOptionPane.OK_OPTION;
		}

		if (confirmed) {
			ButtonGroup group = new ButtonGroup();

			JRadioButton rbEnglish = new JRadioButton(AppUtil.getString("AppLeatherUI.OptionEnglishTemplate"));
			// English is preselected and the ButtonGroup keeps exactly one button chosen, so the
			// English file is used unless Chinese is selected.
			rbEnglish.setSelected(true);

			JRadioButton rbChinese = new JRadioButton(AppUtil.getString("AppLeatherUI.OptionChineseTemplate"));

			group.add(rbEnglish);
			group.add(rbChinese);

			Object[] message = new Object[] { rbEnglish, rbChinese };
			String title = AppUtil.getString("AppLeatherUI.InitDbWarningTitle");
			int option = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);
			if (option != JOptionPane.OK_OPTION) {
				return;
			}

			String file = "db-init-leather-en.txt";
			if (rbChinese.isSelected()) {
				file = "db-init-leather-cn.txt";
			}

			final String fileName = file;
			final WaitingUI waitingIU = WaitingUI.getInstance();
			// The load runs off the event thread so the waiting dialog can be shown.
			// installAppFlag runs only after AppUtil.initDatabase returns without error, so a
			// failed load leaves the app uninstalled.
			Thread thread = new Thread() {
				public void run() {
					try {
						AppUtil.initDatabase(fileName);
						AppUtil.installAppFlag();
						// Hiding the dialog and the optional logout are posted back to the event
						// thread, because Swing components are touched only there.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								waitingIU.setVisible(false);
								if (logout) {
									MainUIActionManager.logoutWithConfirm();
								}
							}
						});
					} catch (final ServerActionException e) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								waitingIU.setVisible(false);
								ClientUtil.showException(AppLeatherUI.this, e);
							}
						});
					}

				}
			};
			thread.start();
			// The dialog is shown after the thread starts. Its hide is queued with invokeLater, so
			// the hide runs on the event thread after this call however quickly the load ends.
			waitingIU.setVisible(true);
		}
	}

	private void showCompanySetting() {
		AppCompanyUI.showCompanySettingsUI(this);
	}

	/**
	 * Launch application
	 * 
	 * @param args
	 *            From command line
	 */
	public static void main(String[] args) {
		// Starts the program through the shared launcher, passing this class's name and the
		// application's config resource path.
		Main.launchBizBox(AppLeatherUI.class.getName(), "/bb/app/leather/app.conf");
	}

}
