/*
 * Paints and sizes a table header that stacks group titles above the column titles. paint walks
 * the columns left to right and, for each one, its groups from the outermost down, one row of
 * getGroupRowHeight pixels per level. A group is painted only at its first column, spanning the
 * group's full width. The column's own title then fills the header below its groups, so a column
 * under fewer groups gets a taller title cell. getPreferredSize makes room for one group row per
 * level of the deepest column, above the tallest column title.
 */
package bb.gui.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * Paints a table header whose column model is a {@link GroupableTableColumnModel}: each group's
 * title spans its columns above their own titles.
 */
public class GroupableTableHeaderUI extends BasicTableHeaderUI {

	public void paint(Graphics g, JComponent c) {
		TableColumnModel model = header.getColumnModel();
		if (model.getColumnCount() == 0)
			return;
		int headerHeight = header.getHeight();
		int groupRowHeight = getGroupRowHeight();
		Rectangle clip = g.getClipBounds();
		// Keyed by group, so a group over several columns is painted once, at the x of its
		// leftmost column.
		Map<ColumnGroup, Rectangle> painted = new HashMap<ColumnGroup, Rectangle>();
		int x = 0;
		for (int i = 0; i < model.getColumnCount(); i++) {
			TableColumn column = model.getColumn(i);
			int width = column.getWidth();
			int y = 0;
			for (ColumnGroup group : getGroups(column)) {
				Rectangle bounds = painted.get(group);
				if (bounds == null) {
					bounds = new Rectangle(x, y, group.getWidth(header), groupRowHeight);
					painted.put(group, bounds);
					paintCell(g, group.getRendererComponent(header), bounds, clip);
				}
				// Each level moves down one group row, so under two groups the title starts at y =
				// 2 * groupRowHeight.
				y += groupRowHeight;
			}
			TableCellRenderer renderer = column.getHeaderRenderer();
			if (renderer == null)
				renderer = header.getDefaultRenderer();
			Component component = renderer.getTableCellRendererComponent(header.getTable(), column.getHeaderValue(),
					false, false, -1, i);
			// The title takes the height left below its groups: with a 56-pixel header and
			// 18-pixel group rows, a column under one group gets a 38-pixel title.
			paintCell(g, component, new Rectangle(x, y, width, headerHeight - y), clip);
			x += width;
		}
	}

	private void paintCell(Graphics g, Component component, Rectangle bounds, Rectangle clip) {
		// A null clip paints every cell; cells outside the clip are skipped.
		if (clip != null && !clip.intersects(bounds))
			return;
		rendererPane.paintComponent(g, component, header, bounds.x, bounds.y, bounds.width, bounds.height, true);
	}

	private List<ColumnGroup> getGroups(TableColumn column) {
		TableColumnModel model = header.getColumnModel();
		if (model instanceof GroupableTableColumnModel)
			return ((GroupableTableColumnModel) model).getColumnGroups(column);
		return java.util.Collections.emptyList();
	}

	/**
	 * The height of a group title: that of the tallest one.
	 */
	private int getGroupRowHeight() {
		int height = 0;
		TableColumnModel model = header.getColumnModel();
		for (int i = 0; i < model.getColumnCount(); i++) {
			for (ColumnGroup group : getGroups(model.getColumn(i)))
				height = Math.max(height, group.getSize(header).height);
		}
		return height;
	}

	private int getDeepest() {
		int deepest = 0;
		TableColumnModel model = header.getColumnModel();
		for (int i = 0; i < model.getColumnCount(); i++)
			deepest = Math.max(deepest, getGroups(model.getColumn(i)).size());
		return deepest;
	}

	/**
	 * The columns' own header height plus one group row per level of groups.
	 */
	public Dimension getPreferredSize(JComponent c) {
		TableColumnModel model = header.getColumnModel();
		int columnHeight = 0;
		// Summed as a long and capped when returned, so the total of many wide columns cannot
		// overflow an int.
		long width = 0;
		for (int i = 0; i < model.getColumnCount(); i++) {
			TableColumn column = model.getColumn(i);
			TableCellRenderer renderer = column.getHeaderRenderer();
			if (renderer == null)
				renderer = header.getDefaultRenderer();
			Component component = renderer.getTableCellRendererComponent(header.getTable(), column.getHeaderValue(),
					false, false, -1, i);
			columnHeight = Math.max(columnHeight, component.getPreferredSize().height);
			width += column.getPreferredWidth();
		}
		// With 20-pixel titles and a deepest column under two 18-pixel group rows, the height is
		// 20 + 2 * 18 = 56.
		int height = columnHeight + getDeepest() * getGroupRowHeight();
		return new Dimension((int) Math.min(width, Integer.MAX_VALUE), height);
	}
}
