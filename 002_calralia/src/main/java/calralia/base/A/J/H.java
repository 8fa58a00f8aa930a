package calralia.base.A.J;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreePath;

import calralia.Element;
import calralia.table.TTreeTable;
import calralia.tree.TTree;

/**
 * The renderer of a {@link TTreeTable}'s tree column: the row's element label, indented by its
 * depth, after the expand handle (for nodes that can be expanded) and the element icon (when the
 * tree shows icons). Without levels ({@link TTreeTable#isShowLeaf()} false) only icon and label.
 */
public class H extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Indentation per level.
	 */
	private static final int INDENT = 16;

	private static final int GAP = 2;

	private final TTreeTable treeTable;

	private final CellIcon cellIcon = new CellIcon();

	public H(TTreeTable treeTable) {
		this.treeTable = treeTable;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		TTree tree = treeTable.getTree();
		Element element = value instanceof Element ? (Element) value : null;
		// The element's label, not the element, is passed as the cell text.
		super.getTableCellRendererComponent(table, tree.getElementLabel(element), isSelected, hasFocus, row, column);
		TreePath path = treeTable.getPathForRow(row);
		cellIcon.tree = tree;
		// One CellIcon serves all rows, so every field is reset before each row is rendered.
		cellIcon.indent = 0;
		cellIcon.handleWidth = 0;
		cellIcon.handle = null;
		cellIcon.expanded = false;
		if (treeTable.isShowLeaf() && path != null) {
			// Example: depth 2 indents 32 pixels.
			cellIcon.indent = getDepth(path) * INDENT;
			cellIcon.handleWidth = getHandleWidth(tree);
			if (!tree.getModel().isLeaf(path.getLastPathComponent())) {
				cellIcon.expanded = tree.isExpanded(path);
				cellIcon.handle = cellIcon.expanded ? tree.getExpandedIcon() : tree.getCollapsedIcon();
				// Look and feels without tree icons get the drawn box handle.
				if (cellIcon.handle == null) {
					cellIcon.handle = BOX_HANDLE;
				}
			}
		}
		cellIcon.elementIcon = element != null && tree.isIconVisible() ? tree.getElementIcon(element) : null;
		// No icon at all when nothing takes space, so the text starts at the left inset.
		setIcon(cellIcon.getIconWidth() > 0 ? cellIcon : null);
		setToolTipText(element == null ? null : element.getToolTipText());
		return this;
	}

	/**
	 * Whether x (from the left edge of the cell) lies on the row's expand handle.
	 */
	public boolean isHandleHit(int row, int x) {
		TreePath path = treeTable.getPathForRow(row);
		TTree tree = treeTable.getTree();
		if (!treeTable.isShowLeaf() || path == null || tree.getModel().isLeaf(path.getLastPathComponent())) {
			return false;
		}
		// Mirrors the painting: the handle starts after the left inset and the indent. GAP widens
		// the hit zone by 2 on each side. Example: inset 1, depth 1, width 9 hits x from 15 to 27.
		int start = getInsets().left + getDepth(path) * INDENT;
		return x >= start - GAP && x < start + getHandleWidth(tree) + GAP;
	}

	private int getDepth(TreePath path) {
		// A hidden root adds no level: with the root shown, a path of length 1 has depth 0;
		// without it, a path of length 2 has.
		return Math.max(0, path.getPathCount() - (treeTable.getTree().isRootVisible() ? 1 : 2));
	}

	private static int getHandleWidth(TTree tree) {
		// At least 9, the size of the drawn box handle.
		int width = 9;
		Icon collapsed = tree.getCollapsedIcon();
		Icon expanded = tree.getExpandedIcon();
		if (collapsed != null) {
			width = Math.max(width, collapsed.getIconWidth());
		}
		if (expanded != null) {
			width = Math.max(width, expanded.getIconWidth());
		}
		return width;
	}

	/**
	 * Indentation, handle and element icon drawn as one icon before the text.
	 */
	private static class CellIcon implements Icon {

		TTree tree;

		int indent;

		int handleWidth;

		Icon handle;

		boolean expanded;

		Icon elementIcon;

		public int getIconWidth() {
			int width = indent + handleWidth;
			if (elementIcon != null) {
				// The gap before the element icon only appears when indent or handle take space.
				width += (width > 0 ? GAP : 0) + elementIcon.getIconWidth();
			}
			return width;
		}

		public int getIconHeight() {
			int height = handle == null ? 0 : handle.getIconHeight();
			return Math.max(height, elementIcon == null ? 0 : elementIcon.getIconHeight());
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			int height = getIconHeight();
			if (handle == BOX_HANDLE) {
				// Drawn directly so the expanded state shows; BOX_HANDLE itself always paints
				// collapsed.
				paintBoxHandle(g, x + indent, y + (height - 9) / 2, expanded);
			} else if (handle != null) {
				// Look-and-feel icons are painted with the tree as their component.
				handle.paintIcon(tree, g, x + indent, y + (height - handle.getIconHeight()) / 2);
			}
			if (elementIcon != null) {
				int left = x + indent + handleWidth + (indent + handleWidth > 0 ? GAP : 0);
				elementIcon.paintIcon(c, g, left, y + (height - elementIcon.getIconHeight()) / 2);
			}
		}
	}

	/**
	 * Stands for the plain box handle, drawn when the look and feel has no tree icons.
	 */
	private static final Icon BOX_HANDLE = new Icon() {
		public int getIconWidth() {
			return 9;
		}

		public int getIconHeight() {
			return 9;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			paintBoxHandle(g, x, y, false);
		}
	};

	private static void paintBoxHandle(Graphics g, int x, int y, boolean expanded) {
		g.setColor(Color.white);
		// An 8x8 fill plus drawRect covers 9x9 pixels, the box handle size.
		g.fillRect(x, y, 8, 8);
		g.setColor(Color.gray);
		g.drawRect(x, y, 8, 8);
		g.setColor(Color.black);
		// A minus when expanded; the vertical bar below turns it into a plus when collapsed.
		g.drawLine(x + 2, y + 4, x + 6, y + 4);
		if (!expanded) {
			g.drawLine(x + 4, y + 2, x + 4, y + 6);
		}
	}
}
