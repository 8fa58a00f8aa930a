package free;

import javax.swing.JToolBar;

/**
 * A tool bar of the main window, with the company logo.
 */
public class FreeToolBar extends JToolBar {
	private static final long serialVersionUID = 1L;

	private final FreeMainUILogo mainUILogo = new FreeMainUILogo();

	public FreeToolBar() {
		// The logo is the bar's first item; reLoad it through getMainUILogo.
		add(mainUILogo);
	}

	public FreeMainUILogo getMainUILogo() {
		return mainUILogo;
	}
}
