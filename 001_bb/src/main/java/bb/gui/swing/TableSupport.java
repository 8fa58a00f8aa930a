package bb.gui.swing;

import bb.gui.ClientUtil;
import bb.gui.swing.renderer.CustomRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import calralia.Element;
import calralia.table.TTable;
import calralia.table.TTableColumn;

/**
 * What the application's element tables ({@link HyperElementTable}, {@link HyperTTreeTable}) do
 * alike: link cells that run an action when clicked, striped rows, and columns fitted to their
 * content.
 * <p>
 * A cell is a link when its column has a {@link HyperLinkAction}, or its renderer is a
 * {@link DefaultHyperRenderer} that calls it linkable. A click on it runs, in this order of
 * choice: the column's HyperLinkAction with (row, column, value); a {@link CustomRenderer} with
 * the row's user object; an {@link ActionRenderer} with the cell's value, after it has rendered
 * the clicked cell (a renderer may act on the row it rendered last).
 */
final class TableSupport extends MouseAdapter {
	/**
	 * The background of every other row.
	 */
	static final Color STRIPE = new Color(238, 238, 238);

	private final TTable table;

	private final Map<Integer, HyperLinkAction> actionsByIndex = new HashMap<Integer, HyperLinkAction>();

	private final Map<String, HyperLinkAction> actionsByName = new HashMap<String, HyperLinkAction>();

	private boolean extendColumn = false;

	/**
	 * Listens to its own table for both clicks and moves.
	 */
	TableSupport(TTable table) {
		this.table = table;
		table.addMouseListener(this);
		table.addMouseMotionListener(this);
	}

	// ------------------------------------------------------------------ links

	void setHyperAction(int column, HyperLinkAction action) {
		actionsByIndex.put(Integer.valueOf(column), action);
		makeLink(table.getColumnByIndex(column));
	}

	void setHyperAction(String columnName, HyperLinkAction action) {
		actionsByName.put(columnName, action);
		makeLink(table.getColumnByName(columnName));
	}

	/**
	 * Draws the column's cells as links when its renderer does not.
	 */
	private static void makeLink(TTableColumn column) {
		// An unknown column (null) keeps its action but gets no link renderer; an existing hyper
		// renderer is kept.
		if (column != null && !(column.getCellRenderer() instanceof DefaultHyperRenderer))
			column.setCellRenderer(new LeftHyperRenderer());
	}

	private HyperLinkAction getAction(int column) {
		// An action set by index wins over one set by the column's name.
		HyperLinkAction action = actionsByIndex.get(Integer.valueOf(column));
		TTableColumn tableColumn = table.getColumnByIndex(column);
		if (action == null && tableColumn != null)
			action = actionsByName.get(tableColumn.getName());
		return action;
	}

	/**
	 * Whether the cell is a link.
	 */
	boolean isLink(int row, int column) {
		// Also rejects the -1 that rowAtPoint and columnAtPoint give outside the cells.
		if (row < 0 || column < 0 || row >= table.getRowCount() || column >= table.getColumnCount())
			return false;
		TableCellRenderer renderer = table.getCellRenderer(row, column);
		// A hyper renderer alone decides, even when the column has an action.
		if (renderer instanceof DefaultHyperRenderer)
			return ((DefaultHyperRenderer) renderer).isHyperLinkable(table, row, column);
		return getAction(column) != null;
	}

	/**
	 * Runs what a click on the link cell does.
	 */
	void linkClicked(int row, int column) {
		Object value = table.getValueAt(row, column);
		HyperLinkAction action = getAction(column);
		TableCellRenderer renderer = table.getCellRenderer(row, column);
		try {
			// Only an ActionRenderer without a column action is prepared first, so it acts on the
			// clicked row.
			if (action == null && renderer instanceof ActionRenderer)
				table.prepareRenderer(renderer, row, column);
			if (action != null) {
				action.hyperLinkClicked(row, column, value);
			} else if (renderer instanceof CustomRenderer) {
				Element element = table.getElementByRowIndex(row);
				((CustomRenderer) renderer).actionPerformed(table, element == null ? null : element.getUserObject());
			} else if (renderer instanceof ActionRenderer) {
				((ActionRenderer) renderer).actionPerformed(table, value);
			}
		} catch (RuntimeException ex) {
			// Runtime failures of the action are shown to the user instead of reaching the event
			// thread.
			ClientUtil.showException(table, ex);
		}
	}

	public void mouseClicked(MouseEvent e) {
		// Only the first left click of a sequence; a double click runs the link once, not twice.
		if (!SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 1)
			return;
		int row = table.rowAtPoint(e.getPoint());
		int column = table.columnAtPoint(e.getPoint());
		if (isLink(row, column))
			linkClicked(row, column);
	}

	public void mouseMoved(MouseEvent e) {
		boolean link = isLink(table.rowAtPoint(e.getPoint()), table.columnAtPoint(e.getPoint()));
		table.setCursor(link ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
	}

	// ------------------------------------------------------------------ stripes

	/**
	 * Gives unselected rows of a renderer that is no {@link CustomBackground} the stripe colour on
	 * every other row.
	 */
	static Component stripe(JTable table, TableCellRenderer renderer, Component c, int row) {
		// Selected rows keep the selection colour.
		if (c == null || renderer instanceof CustomBackground || table.isRowSelected(row))
			return c;
		// a colour the renderer chose itself stays
		java.awt.Color background = c.getBackground();
		// The stripe counts as not chosen, because a reused renderer component may still carry it
		// from the row it drew before.
		if (background == null || background.equals(table.getBackground()) || background.equals(STRIPE))
			c.setBackground(row % 2 == 1 ? STRIPE : table.getBackground());
		return c;
	}

	// ------------------------------------------------------------------ extended columns

	/**
	 * From now on the columns are fitted to their content (and header) whenever the data or the
	 * viewport's width changes, and the width left over goes to the columns that accept extra
	 * width; a table wider than its viewport scrolls sideways.
	 */
	void initExtendColumn() {
		if (!extendColumn) {
			// The resize listener is added only on the first call; later calls just pack again.
			extendColumn = true;
			table.addComponentListener(new ComponentAdapter() {
				// the viewport is known once the table is in it
				public void componentResized(ComponentEvent e) {
					watchViewport();
				}
			});
		}
		// Auto-resize off keeps the packed widths and lets a wide table scroll sideways.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		watchViewport();
		packColumns();
	}

	private JViewport watchedViewport;

	private void watchViewport() {
		Component parent = table.getParent();
		// Each new viewport gets one listener; the same viewport is not listened to twice.
		if (parent instanceof JViewport && parent != watchedViewport) {
			watchedViewport = (JViewport) parent;
			watchedViewport.addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					packColumns();
				}
			});
		}
	}

	/**
	 * Fits the columns again when the table fits its columns.
	 */
	void packColumns() {
		// Skipped until fitting is switched on, and on a table with no columns.
		if (extendColumn && table.getColumnCount() > 0)
			table.packAllColumns(true);
	}

	/**
	 * Whether the table fills the viewport's width: only when its columns need no more room.
	 */
	boolean tracksViewportWidth(boolean byDefault) {
		if (!extendColumn)
			return byDefault;
		Component parent = table.getParent();
		// Strictly narrower: a table exactly as wide as the viewport does not fill it.
		return parent instanceof JViewport && table.getPreferredSize().width < parent.getWidth();
	}
}
