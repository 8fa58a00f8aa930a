package bb.gui.swing;

import bb.gui.base.BB2Node;

import java.awt.Component;
import java.util.Collection;

import javax.swing.table.TableCellRenderer;

import calralia.Element;
import calralia.TDataBox;
import calralia.table.TTreeTable;

/**
 * The application's tree table: like {@link HyperElementTable} its link cells run their action
 * when clicked, unselected rows are striped and the columns can fit their content.
 */
public class HyperTTreeTable extends TTreeTable {
	private static final long serialVersionUID = 1L;

	/**
	 * Set by a field initialiser, after the superclass constructor has run; see the null check
	 * below.
	 */
	private final TableSupport support = new TableSupport(this);

	public HyperTTreeTable() {
		super();
	}

	public HyperTTreeTable(TDataBox box) {
		super(box);
	}

	/**
	 * Fits the columns to their content from now on, giving the width left over to the columns
	 * that accept extra width.
	 */
	public void initExtendColumn() {
		support.initExtendColumn();
	}

	public boolean getScrollableTracksViewportWidth() {
		boolean byDefault = super.getScrollableTracksViewportWidth();
		// Until support is set during construction, the default answer is given.
		return support == null ? byDefault : support.tracksViewportWidth(byDefault);
	}

	/**
	 * Makes the cells of the column (view index) links that run the action.
	 */
	public void setHyperAction(int column, HyperLinkAction action) {
		support.setHyperAction(column, action);
	}

	/**
	 * Replaces the rows: empties the box and, for a collection, adds one {@link BB2Node} per item
	 * with the item as user object; other data adds nothing.
	 */
	public void installTableData(Object data) {
		// A running edit is dropped before its row goes.
		if (getCellEditor() != null)
			getCellEditor().cancelCellEditing();
		// Unlike HyperElementTable.installTableData, the previous selection is not restored.
		getDataBox().clear();
		if (data instanceof Collection) {
			for (Object vo : (Collection<?>) data) {
				BB2Node node = new BB2Node();
				node.setUserObject(vo);
				getDataBox().addElement(node);
			}
		}
		support.packColumns();
	}

	/**
	 * Scrolls the element's row into view, when it is shown.
	 */
	public void ensureVisible(Element element) {
		int row = getRowIndex(element);
		// A negative index means the element has no shown row; nothing scrolls then.
		if (row >= 0)
			scrollRectToVisible(getCellRect(row, 0, true));
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		return TableSupport.stripe(this, renderer, super.prepareRenderer(renderer, row, column), row);
	}
}
