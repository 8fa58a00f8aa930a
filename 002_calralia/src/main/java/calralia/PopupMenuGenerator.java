package calralia;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Builds the popup menu of a view for a mouse event. A null result shows no menu.
 */
public interface PopupMenuGenerator {

	/**
	 * Receives the view and the event that opened the popup.
	 */
	JPopupMenu generate(TView view, MouseEvent e);
}
