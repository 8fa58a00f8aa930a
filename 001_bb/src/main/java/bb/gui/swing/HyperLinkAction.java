package bb.gui.swing;

/**
 * What a click on a link cell of a table does, for tables that set it per column
 * ({@link HyperElementTable#setHyperAction(int, HyperLinkAction)}).
 */
public interface HyperLinkAction {
	/**
	 * @param row
	 *            the view row of the clicked cell
	 * @param column
	 *            the view column of the clicked cell
	 * @param value
	 *            the cell's value
	 */
	void hyperLinkClicked(int row, int column, Object value);
}
