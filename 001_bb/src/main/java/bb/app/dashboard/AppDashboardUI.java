package bb.app.dashboard;

import bb.app.leather.AppLeatherUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.Main;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.main.AboutUI;
import bb.gui.main.MainUIActionManager;
import bb.gui.swing.WaitingUI;

import free.AppMainUI;
import free.FreeMenuBar;
import free.FreeRootMenu;
import free.MainUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Dashboard main window. On startup it checks whether the app is installed. If it is not, it tells
 * the user, initializes the database on a background thread behind a waiting UI, sets the install
 * flag and asks to log out. If it is installed, it opens the home tab. The menu bar groups chart
 * screens by area, and each chart item creates its ClientUI by reflection when clicked and shows
 * it in a tab. main starts the application with the dashboard config resource.
 */
public class AppDashboardUI extends AppMainUI {

	public AppDashboardUI() {
		init();
	}

	private void init() {
		// Deferred to the event thread so the check runs after the constructor has finished and
		// the window exists.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				checkInstall();
			}

		});
	}

	/**
	 * Any ServerActionException, whether from the install check or from starting the init, is
	 * shown to the user and not thrown further.
	 */
	private void checkInstall() {
		try {
			if (!Util.isInstalled()) {
				CommonUI.showMessage(this, Util
						.getString("AppDashboardUI.ConfirmInitAppNow"));
				// The install flag is set by initDatabase after the database init succeeds.
				// No confirm prompt and no sample data. The result message, and after a success
				// the logout, happen inside initDatabase once the init has finished.
				initDatabase(false,false,true);
			} else {
				// The home tab is also added from a later event, not straight from this check.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						showHome();
					}

				});
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}

	private void showHome() {
		AppHomeUI ui = new AppHomeUI();
		showTab(ui);
	}

	/**
	 * confirm asks the user first, withData is passed to Util.initDatabase, and logout controls
	 * the completion and failure messages and the logout after a success.
	 */
	private void initDatabase(final boolean confirm,final boolean withData,
			final boolean logout) {
		boolean confirmed = false;
		if (!confirm) {
			confirmed = true;
		} else {
			String message = Util.getString("AppDashboardUI.InitConfirm");
			int option = CommonUI.showWarningConfirm(this, message, 2);
			// Only option 0 counts as confirmed, and any other result, including closing the
			// dialog, cancels the init.
			confirmed = option == 0;
		}

		if (confirmed) {
			final WaitingUI waitingIU = WaitingUI.getInstance();
			// The database init runs off the event thread so the waiting UI can be drawn while it
			// works.
			Thread thread = new Thread() {

				public void run() {
					try {
						Util.initDatabase(withData);
						// The install flag is set only when initDatabase returns without throwing,
						// so a failed init leaves the app marked as not installed.
						Util.installAppFlag();

						// Swing changes are sent back to the event thread.
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								waitingIU.setVisible(false);
								if (logout) {
									CommonUI.showMessage(AppDashboardUI.this, Util
											.getString("AppDashboardUI.InitDone"));
									MainUIActionManager.logoutWithConfirm();
								}
							}

						});
					} catch (final ServerActionException ex) {
						// On failure the waiting UI is hidden, the failure message appears only
						// when logout is true, and the exception is always shown.
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								waitingIU.setVisible(false);
								if (logout) {
									CommonUI.showMessage(AppDashboardUI.this, Util
											.getString("AppDashboardUI.InitFail"));
								}
								ClientUtil.showException(AppDashboardUI.this, ex);
							}

						});
					}
				}

			};
			// The worker starts before the waiting UI is shown. This method runs on the event
			// thread, so the hide that the worker posts with invokeLater cannot run before the
			// setVisible(true) call below has been made.
			thread.start();

			waitingIU.setVisible(true);
		}
	}

	/**
	 * Root menus appear in the order they are added: System, Engineering, Sales, Purchasing,
	 * Inventory, Manufacturing, Help. Every item outside System and Help is built by
	 * createChartMenuItem.
	 */
	protected void initMenuBar(FreeMenuBar menubar) {
		FreeRootMenu menuSystem = new FreeRootMenu(Util.getString("AppDashboardUI.MenuSystem"));
		JMenuItem item = new JMenuItem(Util.getString("AppDashboardUI.MenuLogout"));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				MainUIActionManager.logoutWithConfirm();
			}

		});
		menuSystem.add(item);

		menuSystem.addSeparator();

		item = new JMenuItem(Util.getString("AppDashboardUI.MenuExit"));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				MainUIActionManager.exitWithConfirm();
			}

		});
		menuSystem.add(item);

		menubar.add(menuSystem);

		FreeRootMenu menuEng = new FreeRootMenu(Util.getString("AppDashboardUI.MenuEng"));
		menuEng.add(createChartMenuItem(Util.getString("AppDashboardUI.MenuBomTree"), TopoChartUI.class));
		menubar.add(menuEng);

		FreeRootMenu menuSales = new FreeRootMenu(Util.getString("AppDashboardUI.MenuSales"));
		menuSales.add(createChartMenuItem(Util.getString("AppDashboardUI.QuoteWorldwide"), QuoteMapChartUI.class));
		menuSales.add(createChartMenuItem(Util.getString("AppDashboardUI.SalesWorldwide"), SalesMapChartUI.class));
		menuSales.add(createChartMenuItem(Util.getString("AppDashboardUI.ARWorldwide"), ArMapChartUI.class));
		menuSales.addSeparator();
		menuSales.add(createChartMenuItem(Util.getString("AppDashboardUI.PartSoldVolumeHistory"), HistorySalesVolumeChartUI.class));
		menuSales.add(createChartMenuItem(Util.getString("AppDashboardUI.PartSoldAmountHistory"), HistorySalesAmountChartUI.class));
		menuSales.add(createChartMenuItem(Util.getString("AppDashboardUI.PartSoldPriceHistory"), HistorySalesUnitPriceChartUI.class));
		menuSales.addSeparator();
		menuSales.add(createChartMenuItem(Util.getString("AppDashboardUI.TotalShippedAmountHistory"), HistoryShippingAmountChartUI.class));
		menuSales.add(createChartMenuItem(Util.getString("AppDashboardUI.TotalInvoicedAmountHistory"), HistoryInvoicedAmountChartUI.class));
		menuSales.addSeparator();
		menuSales.add(createChartMenuItem(Util.getString("AppDashboardUI.SalesmanPerformanceBreakdown"), HistorySalesmanPerformanceChartUI.class));
		menuSales.add(createChartMenuItem(Util.getString("AppDashboardUI.TopCustomers"), PieTopCustomerChartUI.class));
		menuSales.add(createChartMenuItem(Util.getString("AppDashboardUI.TopSalesmen"), PieTopSalesmanChartUI.class));
		menubar.add(menuSales);

		FreeRootMenu menuPur = new FreeRootMenu(Util.getString("AppDashboardUI.MenuPurchasing"));
		menuPur.add(createChartMenuItem(Util.getString("AppDashboardUI.PurchaseWorldwide"), PurchaseMapChartUI.class));
		menuPur.addSeparator();
		menuPur.add(createChartMenuItem(Util.getString("AppDashboardUI.PurchaseVolumeHistory"), HistoryPurchaseVolumeChartUI.class));
		menuPur.add(createChartMenuItem(Util.getString("AppDashboardUI.PurchaseAmountHistory"), HistoryPurchaseAmountChartUI.class));
		menuPur.add(createChartMenuItem(Util.getString("AppDashboardUI.PurchasePriceHistory"), HistoryPurchaseUnitPriceChartUI.class));
		menuPur.addSeparator();
		menuPur.add(createChartMenuItem(Util.getString("AppDashboardUI.TopVendors"), PieTopVendorChartUI.class));
		menuPur.add(createChartMenuItem(Util.getString("AppDashboardUI.TopBuyers"), PieTopBuyerChartUI.class));
		menubar.add(menuPur);

		FreeRootMenu menuInventory = new FreeRootMenu(Util.getString("AppDashboardUI.MenuInventory"));
		menuInventory.add(createChartMenuItem(Util.getString("AppDashboardUI.PartAverageCostHistory"), HistoryAvgCostChartUI.class));
		menuInventory.add(createChartMenuItem(Util.getString("AppDashboardUI.PartOnhandHistory"), HistoryOnhandChartUI.class));
		menuInventory.add(createChartMenuItem(Util.getString("AppDashboardUI.PartInventoryHistory"), HistoryOnhandValuationChartUI.class));
		menuInventory.add(createChartMenuItem(Util.getString("AppDashboardUI.PartUsageHistory"), HistoryUsageChartUI.class));
		menuInventory.addSeparator();
		menuInventory.add(createChartMenuItem(Util.getString("AppDashboardUI.InventoryHistory"), HistoryInventoryBalanceChartUI.class));
		menuInventory.add(createChartMenuItem(Util.getString("AppDashboardUI.AccountBalanceHistory"), HistoryAccountBalanceChartUI.class));
		menuInventory.add(createChartMenuItem(Util.getString("AppDashboardUI.AccountAmountHistory"), HistoryAccountAmountChartUI.class));
		menubar.add(menuInventory);

		FreeRootMenu menuMan = new FreeRootMenu(Util.getString("AppDashboardUI.MenuManufacturing"));
		menuMan.add(createChartMenuItem(Util.getString("AppDashboardUI.WorkOrderDeliveryStatistics"), BubbleWoiDaysChartUI.class));
		menuMan.addSeparator();
		menuMan.add(createChartMenuItem(Util.getString("AppDashboardUI.WorkOrderFinishedQuantity"), DialWoCompleteQuantityChartUI.class));
		menuMan.add(createChartMenuItem(Util.getString("AppDashboardUI.WorkOrderFinishedValue"), DialWoCompleteAmountChartUI.class));
		menuMan.addSeparator();
		menuMan.add(createChartMenuItem(Util.getString("AppDashboardUI.NCRAnalysis"), BubbleNcrChartUI.class));
		menubar.add(menuMan);

		FreeRootMenu menuHelp = new FreeRootMenu(Util.getString("AppDashboardUI.MenuHelp"));
		item = new JMenuItem(Util.getString("AppDashboardUI.About"));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The About dialog is owned by the AppLeatherUI instance and not by this window.
				AboutUI ui = new AboutUI(AppLeatherUI.getInstance());
				ui.setVisible(true);
			}

		});
		menuHelp.add(item);
		menubar.add(menuHelp);
	}

	/**
	 * Every click creates a new instance with clazz.newInstance(), so clazz needs an accessible
	 * no-argument constructor and must be a ClientUI. Any failure, including a failed cast, is
	 * caught and shown against MainUI.getInstance().
	 */
	private JMenuItem createChartMenuItem(String text, final Class clazz) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					ClientUI ui = (ClientUI) clazz.newInstance();
					MainUI.getInstance().showTab(ui);
				} catch (Exception ex) {
					ClientUtil.showException(MainUI.getInstance(), ex);
				}
			}

		});
		return item;
	}

	public String getTitle() {
		return "2BizBox Dashboard v3.6";
	}

	public static void main(String[] args) {
		// The class name tells the launcher which main UI to open, and the second argument is a
		// classpath resource path to the app configuration.
		Main.launchBizBox(AppDashboardUI.class.getName(),
				"/bb/app/dashboard/app.conf");
	}

}
