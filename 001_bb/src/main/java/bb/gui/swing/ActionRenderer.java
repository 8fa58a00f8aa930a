package bb.gui.swing;

import java.awt.Component;

/**
 * A link renderer that knows what a click on its cells does; the table calls it when no
 * {@link HyperLinkAction} is set for the column.
 */
public interface ActionRenderer {
	/**
	 * @param parent
	 *            the table
	 * @param value
	 *            the clicked cell's value
	 */
	void actionPerformed(Component parent, Object value);
}
