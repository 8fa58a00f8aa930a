/*
 * Main window that starts without the navigation tree or root selection and uses a shrinking menu
 * bar with a right-aligned logo; main starts the client through Main.launchBizBox with this class
 * name.
 */
package free;

import bb.gui.Main;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JPanel;

public class AppMainUI extends MainUI {

	@Override
	public boolean isSelectRootOnStart() {
		return false;
	}

	@Override
	public boolean isDisplayTree() {
		return false;
	}

	@Override
	protected FreeMenuBar createMenuBar() {
		FreeMenuBar menubar = new FreeShrinkMenuBar();
		initMenuBar(menubar);

		// The glue is added after initMenuBar's items, so those items stay on the left.
		menubar.add(Box.createGlue());

		FreeMainUILogo label = new FreeMainUILogo();
		JPanel logoPane = new JPanel(new BorderLayout());
		logoPane.setOpaque(false);
		logoPane.add(label, BorderLayout.EAST);
		menubar.setLogoComponent(logoPane);
		menubar.setLbLogo(label);
		return menubar;
	}

	/**
	 * Empty hook for subclasses to add menus before the glue and logo are placed.
	 */
	protected void initMenuBar(FreeMenuBar menubar) {
	}

	public static void main(String[] args) {
		Main.launchBizBox(AppMainUI.class.getName());
	}
}
