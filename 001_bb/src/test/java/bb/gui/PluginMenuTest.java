/*
 * Checks that a properties configuration builds plugin menus whose items open a ClientUI as a tab
 * of the main window. PluginScreen records itself in the static field opened, so the test can
 * reach the screen that the menu click created.
 */
package bb.gui;

import static org.junit.Assert.*;

import bb.gui.base.ClientUI;

import java.util.List;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PluginMenuTest {
	/**
	 * Set by PluginScreen's constructor, which the menu item calls by class name.
	 */
	public static ClientUI opened;

	public static class PluginScreen extends ClientUI {
		private static final long serialVersionUID = 1L;

		public PluginScreen() {
			setTitle("Plug-in screen");
			opened = this;
		}
	}

	@Test
	public void aConfEntryOpensItsScreenAsATab() throws Exception {
		final Properties conf = new Properties();
		// Menu numbers decide the menu order, not the order properties are set in: "Tools"
		// (menu.1) comes before "Later" (menu.2). An item whose value is "-" is a separator entry.
		conf.setProperty("menu.2", "Later");
		conf.setProperty("menu.1", "Tools");
		conf.setProperty("menu.1.item.1.text", "Open the screen");
		conf.setProperty("menu.1.item.1.class", PluginScreen.class.getName());
		conf.setProperty("menu.1.item.2", "-");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The main window is built first so the opened screen has a window to become a tab
				// of.
				AbstractMainUI main = new AbstractMainUI();
				List<JMenu> menus = Main.createPluginMenus(conf);
				assertEquals("Tools", menus.get(0).getText());
				assertEquals("Later", menus.get(1).getText());
				JMenuItem item = menus.get(0).getItem(0);
				assertEquals("Open the screen", item.getText());
				item.doClick();
				assertTrue(opened.isShowing() || opened.getParent() != null);
				assertTrue(SwingUtilities.isDescendingFrom(opened, main));
				main.dispose();
			}
		});
	}
}
