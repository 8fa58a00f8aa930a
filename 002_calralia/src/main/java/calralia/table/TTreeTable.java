package calralia.table;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import calralia.Element;
import calralia.TDataBox;
import calralia.base.A.J.H;
import calralia.tree.ElementNode;
import calralia.tree.TTree;

/**
 * A table whose rows are the shown nodes of a tree over the box: a tree column first, drawn by
 * {@link H} with indentation and expand handles, then the attribute columns.
 * <p>
 * The tree ({@link #getTree()}) is a {@link TTree} that is not displayed; it holds the expanded
 * state, the lazy loader and a selection model kept in step with the box. Expanding or collapsing
 * it, or a change of the box, changes the rows; the visible filters and the element class of the
 * table decide which elements the tree shows. Clicking a handle expands or collapses its row. The
 * rows keep the tree's order: a tree table does not sort.
 */
public class TTreeTable extends TElementTable {

	private static final long serialVersionUID = 1L;

	/**
	 * The name of the tree column.
	 */
	public static final String TREE_COLUMN_NAME = "tree";

	private TTree tree;

	private TTableColumn treeColumn;

	private boolean showLeaf = true;

	private List<TreePath> rowPaths = new ArrayList<TreePath>();

	/**
	 * A tree table over a new, empty box.
	 */
	public TTreeTable() {
		this(new TDataBox());
	}

	public TTreeTable(TDataBox box) {
		// The tree is assigned only after super(box) returns, so calls made while the base class
		// is built find tree and treeColumn null and use the plain table behaviour.
		super(box);
		treeColumn = new TTableColumn(TREE_COLUMN_NAME);
		// Empty header text; the name "tree" still finds the column.
		treeColumn.setDisplayName("");
		treeColumn.setPreferredWidth(150);
		treeColumn.setCellRenderer(new H(this));
		tree = new TableTree(box);
		// Columns and rows are built only now, when both the tree column and the tree exist.
		setSortable(false);
		rebuildColumns();
		reloadData();
	}

	/**
	 * The tree behind the rows, over the same box.
	 */
	public TTree getTree() {
		return tree;
	}

	/**
	 * The first column, which shows the tree.
	 */
	public TTableColumn getTreeColumn() {
		return treeColumn;
	}

	public boolean isShowLeaf() {
		return showLeaf;
	}

	/**
	 * Whether the tree column shows the levels: indentation and expand handles. Without them it
	 * shows plain labels.
	 */
	public void setShowLeaf(boolean showLeaf) {
		this.showLeaf = showLeaf;
		repaint();
	}

	/**
	 * A tree table keeps the tree's order.
	 */
	public boolean isSortable() {
		return false;
	}

	/**
	 * The tree path of the row, or null.
	 */
	public TreePath getPathForRow(int row) {
		// getRowCount builds the rows first when needed, and that also refills rowPaths, so the
		// two lists match.
		if (row < 0 || row >= getRowCount() || row >= rowPaths.size()) {
			return null;
		}
		return rowPaths.get(row);
	}

	/**
	 * Builds the tree again (applying the filters; every node collapsed), and so the rows.
	 */
	public void reloadData() {
		if (tree != null) {
			tree.reload();
		} else {
			super.reloadData();
		}
	}

	void dataBoxChanged() {
		if (tree != null) {
			tree.setDataBox(getDataBox());
		}
	}

	/**
	 * The tree follows the box and tells the table.
	 */
	void boxChanged() {
	}

	void addFixedColumns(List<TTableColumn> columns) {
		if (treeColumn != null) {
			columns.add(treeColumn);
		}
	}

	/**
	 * The shown nodes, depth first through the expanded ones.
	 */
	protected List<Element> createRows() {
		List<Element> rows = new ArrayList<Element>();
		List<TreePath> paths = new ArrayList<TreePath>();
		if (tree != null) {
			TreeModel model = tree.getModel();
			// A visible root gets a row with a null element, whose path is the root path.
			TreePath rootPath = new TreePath(model.getRoot());
			if (tree.isRootVisible()) {
				rows.add(null);
				paths.add(rootPath);
			}
			// With the root hidden, its children are always the top rows, whatever the root's
			// expanded state.
			if (!tree.isRootVisible() || tree.isExpanded(rootPath)) {
				addRows(model, rootPath, rows, paths);
			}
		}
		// Replaced together with the rows, so index i of both lists is the same node.
		rowPaths = paths;
		return rows;
	}

	private void addRows(TreeModel model, TreePath path, List<Element> rows, List<TreePath> paths) {
		Object node = path.getLastPathComponent();
		int count = model.getChildCount(node);
		for (int i = 0; i < count; i++) {
			// Every child in the tree model must be an ElementNode; anything else throws
			// ClassCastException.
			ElementNode child = (ElementNode) model.getChild(node, i);
			TreePath childPath = path.pathByAddingChild(child);
			rows.add(child.getElement());
			paths.add(childPath);
			if (tree.isExpanded(childPath)) {
				addRows(model, childPath, rows, paths);
			}
		}
	}

	/**
	 * A press on an expand handle expands or collapses that row.
	 */
	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e) && tree != null) {
			int row = rowAtPoint(e.getPoint());
			int column = columnAtPoint(e.getPoint());
			// Matched by identity in the column model, so the handle works wherever the tree
			// column was dragged.
			if (row >= 0 && column >= 0 && getColumnModel().getColumn(column) == treeColumn) {
				TableCellRenderer renderer = treeColumn.getCellRenderer();
				Rectangle cell = getCellRect(row, column, false);
				// The x position is relative to the cell's left edge: a press at 40 in a cell
				// starting at 30 is tested at 10.
				if (renderer instanceof H && ((H) renderer).isHandleHit(row, e.getX() - cell.x)) {
					toggle(row);
					// The press never reaches super, so the table's own mouse handling, selection
					// included, does not see it.
					e.consume();
					return;
				}
			}
		}
		super.processMouseEvent(e);
	}

	private void toggle(int row) {
		TreePath path = getPathForRow(row);
		if (path == null) {
			return;
		}
		Element element = ((ElementNode) path.getLastPathComponent()).getElement();
		if (tree.isExpanded(path)) {
			tree.collapsePath(path);
		} else if (element != null) {
			tree.expand(element);
		} else {
			tree.expandPath(path);
		}
	}

	/**
	 * The tree behind the rows: it shows what the table may show and reports row changes.
	 */
	private class TableTree extends TTree {

		private static final long serialVersionUID = 1L;

		TableTree(TDataBox box) {
			super(box);
		}

		public boolean isVisible(Element element) {
			// A node is shown only when both the tree and the table's filters allow it.
			return super.isVisible(element) && TTreeTable.this.isVisible(element);
		}

		protected void rowsChanged() {
			refreshRows();
		}
	}
}
