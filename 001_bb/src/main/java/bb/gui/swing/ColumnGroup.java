package bb.gui.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A title over several neighbouring columns of a table header (with
 * {@link GroupableTableColumnModel} and {@link GroupableTableHeaderUI}). A group holds columns
 * and other groups.
 */
public class ColumnGroup {
	private final String text;

	/**
	 * Holds only TableColumn and ColumnGroup objects, which getWidth relies on when it casts.
	 */
	private final List<Object> members = new ArrayList<Object>();

	public ColumnGroup(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * Adds a column or a group under this group.
	 */
	public void add(Object columnOrGroup) {
		// Other objects are ignored without an error.
		if (columnOrGroup instanceof TableColumn || columnOrGroup instanceof ColumnGroup)
			members.add(columnOrGroup);
	}

	/**
	 * The path of groups from this one down to the column, or null when the column is not under
	 * this group.
	 */
	List<ColumnGroup> getGroupsOf(TableColumn column) {
		for (Object member : members) {
			// Compared by identity, so only the same TableColumn object matches.
			if (member == column) {
				List<ColumnGroup> path = new ArrayList<ColumnGroup>();
				path.add(this);
				return path;
			}
			if (member instanceof ColumnGroup) {
				List<ColumnGroup> path = ((ColumnGroup) member).getGroupsOf(column);
				if (path != null) {
					// Each level puts itself in front, so a column under B inside A gives [A, B].
					path.add(0, this);
					return path;
				}
			}
		}
		return null;
	}

	/**
	 * The width of the columns under the group that the header shows.
	 */
	int getWidth(JTableHeader header) {
		int width = 0;
		for (Object member : members) {
			if (member instanceof TableColumn) {
				// A member column that is not in the header's column model adds no width.
				if (indexOf(header, (TableColumn) member) >= 0)
					width += ((TableColumn) member).getWidth();
			} else {
				width += ((ColumnGroup) member).getWidth(header);
			}
		}
		return width;
	}

	private static int indexOf(JTableHeader header, TableColumn column) {
		for (int i = 0; i < header.getColumnModel().getColumnCount(); i++) {
			if (header.getColumnModel().getColumn(i) == column)
				return i;
		}
		return -1;
	}

	/**
	 * The component that paints the group's title: the header's default renderer.
	 */
	Component getRendererComponent(JTableHeader header) {
		TableCellRenderer renderer = header.getDefaultRenderer();
		JTable table = header.getTable();
		// Row and column -1, as the title is no table cell and never selected or focused.
		return renderer.getTableCellRendererComponent(table, text, false, false, -1, -1);
	}

	Dimension getSize(JTableHeader header) {
		int height = getRendererComponent(header).getPreferredSize().height;
		return new Dimension(getWidth(header), height);
	}
}
