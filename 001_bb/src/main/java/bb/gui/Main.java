package bb.gui;

import bb.common.BizBoxServer;
import bb.common.ServerAction;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.ServerActionUtil;
import bb.gui.swing.WaitingUI;

import bb.gui.main.AboutUI;
import bb.gui.main.MainUIActionManager;

import free.AppPluginMenuItem;
import free.FreeRootMenu;
import free.LoginUI;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Starts a program: login, then the main window of the given class; after a logout the login
 * comes back and a new window of the same class opens.
 */
public class Main {
	private static String mainUIClassName = null;
	private static Properties conf = new Properties();
	private static final ArrayList<AWTEventListener> awtEventListeners = new ArrayList<AWTEventListener>();
	static {
		// Created once. initToolkit removes and adds these same objects, so the list must keep
		// holding them.
		awtEventListeners.add(new pos.swing.PosShortcutsKeyListener());
		awtEventListeners.add(pos.swing.ScanListener.getInstance());
	}

	private Main() {
	}

	public static void launchBizBox(String mainUIClassName) {
		launchBizBox(mainUIClassName, null);
	}

	/**
	 * @param confResource
	 *            class path of the program's conf (a properties file of login defaults and plug-in
	 *            menus); null reads /<package of the main class>/app.conf when it exists
	 */
	public static void launchBizBox(String mainUIClassName, String confResource) {
		// In the plug-in restart below, that loader's own copy of Main sets these fields again.
		Main.mainUIClassName = mainUIClassName;
		conf = readConf(mainUIClassName, confResource);
		// (the loader's class comes from the loader that started the program, so it is known by name)
		if (hasPluginJars(conf)
				&& !Main.class.getClassLoader().getClass().getName().equals(AppClassLoader.class.getName())) {
			// plug-in jars are added to the loader of the whole program: start it again in one
			try {
				// Main is loaded again through the new loader. Its statics there start fresh, and
				// its loader check then passes.
				AppClassLoader loader = new AppClassLoader(AppClassLoader.getClassPath(Main.class.getClassLoader()));
				// Lookups through the thread's context loader then use the new loader too.
				Thread.currentThread().setContextClassLoader(loader);
				loader.loadClass(Main.class.getName()).getMethod("launchBizBox", String.class, String.class)
						.invoke(null, mainUIClassName, confResource);
				// The restarted program has taken over, so this copy must not also show a login.
				return;
			} catch (Exception ex) {
				// If the restart fails, the program goes on in the current loader.
				ex.printStackTrace();
			}
		}
		// A missing login.language gives the default locale.
		ClientContext.setLocale(getLocale(conf.getProperty("login.language")));
		ClientUtil.setupLookAndFeel();
		initToolkit();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, final Throwable e) {
				e.printStackTrace();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// a worker that died must not leave the modal waiting dialog up
						WaitingUI.getInstance().setVisible(false);
						ClientUtil.showException(AbstractMainUI.isInstanced() ? AbstractMainUI.getInstance() : null,
								e instanceof Exception ? (Exception) e : new Exception(e.toString(), e));
					}
				});
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The login shows on the event thread, after the set-up above.
				LoginUI.getInstance().showLogin(conf);
			}
		});
	}

	private static Properties readConf(String mainUIClassName, String confResource) {
		Properties properties = new Properties();
		String name = confResource;
		if (name == null) {
			int dot = mainUIClassName.lastIndexOf('.');
			// e.g. "shop.ui.ShopMainUI" reads "/shop/ui/app.conf"; a class in no package reads
			// "/app.conf".
			name = "/" + (dot < 0 ? "" : mainUIClassName.substring(0, dot).replace('.', '/') + "/") + "app.conf";
		}
		try {
			// A missing conf gives empty properties, not an error.
			InputStream in = Main.class.getResourceAsStream(name);
			if (in != null) {
				properties.load(in);
				in.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return properties;
	}

	private static boolean hasPluginJars(Properties conf) {
		for (String key : conf.stringPropertyNames()) {
			// A ".jars" key holding only blanks does not count.
			if (key.endsWith(".jars") && !conf.getProperty(key).trim().isEmpty())
				return true;
		}
		return false;
	}

	public static Locale getLocale(String language) {
		// Any code starting with "zh" (zh, zh_CN, zh_TW) gives the Chinese locale; null or
		// anything else gives the default.
		if (language != null && language.startsWith("zh"))
			return ClientConst.CHINESE_LOCALE;
		return ClientConst.DEFAULT_LOCALE;
	}

	/**
	 * Registers the toolkit-wide listeners again; each call first removes those of the last.
	 */
	public static void initToolkit() {
		// Removing first means repeated calls never register a listener twice.
		for (AWTEventListener l : awtEventListeners)
			Toolkit.getDefaultToolkit().removeAWTEventListener(l);
		for (AWTEventListener l : awtEventListeners)
			Toolkit.getDefaultToolkit().addAWTEventListener(l, AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * Returns the live list, not a copy; a change takes effect at the next initToolkit.
	 */
	public static ArrayList<AWTEventListener> getAwtEventListeners() {
		return awtEventListeners;
	}

	/**
	 * Checks the account with the server and fills the client context; a wrong user or password
	 * throws and leaves the context as it was.
	 */
	public static void login(String server, String port, String company, String user, String password,
			Locale locale) throws ServerActionException {
		BizBoxServer info = ClientContext.createBizBoxServer(server, port, company, user, password);
		// Checks the account with a harmless call; a wrong account throws here, before the context
		// is touched.
		ServerActionUtil.invokeImpl(info, new ServerAction(null, "getServerTime", new Object[] {}, new Class[] {}));
		// The session is stored only after the server check succeeds.
		ClientContext.login(server, port, company, user, password, locale);
		// what was cached came from the last login's company
		CompanySettingServerActionManager.clearCache();
		CacheManager.clearCaches();
	}

	/**
	 * Creates the main window of the program's class, its menu bar and title, and shows it.
	 */
	public static void openMainUI() {
		try {
			// Any failure here, such as a missing no-argument constructor or a wrong class, is
			// shown, and no window opens.
			AbstractMainUI ui = (AbstractMainUI) Class.forName(mainUIClassName).getDeclaredConstructor()
					.newInstance();
			JMenuBar menuBar = ui.createMenuBar();
			// The System menu is added only when the program brings no menu; plug-in menus are
			// added either way.
			if (!hasMenu(menuBar))
				insertMenu(menuBar, createSystemMenu(ui));
			for (JMenu menu : createPluginMenus(conf))
				insertMenu(menuBar, menu);
			ui.setJMenuBar(menuBar);
			String title = ui.getTitle();
			// A title set by the window wins. Otherwise the conf's "title" is used, or an empty
			// title.
			ui.setTitle(title == null || title.isEmpty() ? conf.getProperty("title", "") : title);
			ui.setVisible(true);
		} catch (Exception ex) {
			ClientUtil.showException(ex);
		}
	}

	/**
	 * The menu of a program whose menu bar has none of its own: Logout, About and Exit.
	 */
	private static JMenu createSystemMenu(final AbstractMainUI ui) {
		JMenu menu = new FreeRootMenu("System");
		JMenuItem logout = new JMenuItem("Logout");
		logout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUIActionManager.logoutWithConfirm();
			}
		});
		JMenuItem about = new JMenuItem("About");
		about.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AboutUI dialog = new AboutUI(ui);
				dialog.setTitle(ui.getTitle());
				dialog.setVisible(true);
			}
		});
		JMenuItem exit = new JMenuItem("Exit");
		exit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUIActionManager.exitWithConfirm();
			}
		});
		menu.add(logout);
		menu.add(about);
		menu.addSeparator();
		menu.add(exit);
		return menu;
	}

	/**
	 * The plug-in menus of the conf: "menu.N" names a root menu; "menu.N.item.M.class" (a screen,
	 * a home-page search pane or a dialog with a no-argument constructor), ".text" or
	 * ".i18nTextKey" ("bundle:key"), ".tooltip" or ".i18nTooltipKey" and ".jars" make its items,
	 * in the order of N and M; an item whose value "menu.N.item.M" is "-" is a separator.
	 */
	static List<JMenu> createPluginMenus(Properties conf) {
		List<JMenu> menus = new ArrayList<JMenu>();
		// Numeric order, not string order: keys menu.2 and menu.10.item.1 give N = 2, then 10.
		for (int n : numbers(conf, "menu.")) {
			String prefix = "menu." + n;
			// A number with no "menu.N" key of its own passes a null title.
			JMenu menu = new FreeRootMenu(conf.getProperty(prefix));
			for (int m : numbers(conf, prefix + ".item.")) {
				String item = prefix + ".item." + m;
				if ("-".equals(conf.getProperty(item))) {
					menu.addSeparator();
					continue;
				}
				AppPluginMenuItem menuItem = new AppPluginMenuItem();
				// An i18n key takes precedence over plain text. With neither, the text is empty.
				if (conf.getProperty(item + ".i18nTextKey") != null)
					menuItem.setI18nTextKey(conf.getProperty(item + ".i18nTextKey"));
				else
					menuItem.setText(conf.getProperty(item + ".text", ""));
				if (conf.getProperty(item + ".i18nTooltipKey") != null)
					menuItem.setI18nTooltipKey(conf.getProperty(item + ".i18nTooltipKey"));
				else
					menuItem.setToolTipText(conf.getProperty(item + ".tooltip"));
				menuItem.setJars(conf.getProperty(item + ".jars"));
				menuItem.setClientUIClassName(conf.getProperty(item + ".class"));
				menu.add(menuItem);
			}
			menus.add(menu);
		}
		return menus;
	}

	/** The numbers N of the keys "prefixN" or "prefixN.…", in order. */
	private static TreeSet<Integer> numbers(Properties conf, String prefix) {
		TreeSet<Integer> numbers = new TreeSet<Integer>();
		for (String key : conf.stringPropertyNames()) {
			if (!key.startsWith(prefix))
				continue;
			String rest = key.substring(prefix.length());
			int dot = rest.indexOf('.');
			try {
				// e.g. prefix "menu." and key "menu.3.item.1" give 3, while "menu.x" is skipped.
				numbers.add(Integer.valueOf(dot < 0 ? rest : rest.substring(0, dot)));
			} catch (NumberFormatException ex) {
				// not a numbered key
			}
		}
		return numbers;
	}

	private static boolean hasMenu(JMenuBar menuBar) {
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			// getMenu gives null for components that are not menus, such as the glue.
			if (menuBar.getMenu(i) != null)
				return true;
		}
		return false;
	}

	/**
	 * Adds the menu before the glue that pushes the logo to the right, or at the end.
	 */
	private static void insertMenu(JMenuBar menuBar, JMenu menu) {
		for (int i = 0; i < menuBar.getComponentCount(); i++) {
			// Box.Filler is the glue. Menus go before it so that they stay on the left of the
			// logo.
			if (menuBar.getComponent(i) instanceof Box.Filler) {
				menuBar.add(menu, i);
				return;
			}
		}
		menuBar.add(menu);
	}

	/**
	 * Closes the main window and its tabs, ends the session and shows the login again.
	 */
	public static void logout() {
		// The window closes before the session ends. The login then shows again with the same
		// conf.
		if (AbstractMainUI.isInstanced())
			AbstractMainUI.getInstance().close();
		ClientContext.logout();
		LoginUI.getInstance().showLogin(conf);
	}
}
