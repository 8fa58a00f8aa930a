package free;

import javax.swing.JMenu;

/**
 * A menu of the menu bar.
 */
public class FreeRootMenu extends JMenu {
	private static final long serialVersionUID = 1L;

	/**
	 * Only passes the text on; adds no behaviour.
	 */
	public FreeRootMenu(String text) {
		super(text);
	}
}
