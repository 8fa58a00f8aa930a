package free;

import javax.swing.JMenuItem;

/**
 * An item of a menu of the menu bar.
 */
public class FreeMenuItem extends JMenuItem {
	/**
	 * Adds no behaviour to JMenuItem; only the type differs.
	 */
	private static final long serialVersionUID = 1L;
}
