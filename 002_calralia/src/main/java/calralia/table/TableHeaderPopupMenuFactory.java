package calralia.table;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Makes the popup menu shown on the header of a {@link TTable}. The default one lets the user show
 * and hide columns.
 */
public interface TableHeaderPopupMenuFactory {

	/**
	 * @return the menu, or null for none
	 */
	JPopupMenu createPopupMenu(TTable table, MouseEvent e);
}
