package bb.gui.swing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * A column model that also holds {@link ColumnGroup}s, the titles over neighbouring columns.
 */
public class GroupableTableColumnModel extends DefaultTableColumnModel {
	private static final long serialVersionUID = 1L;

	private final List<ColumnGroup> groups = new ArrayList<ColumnGroup>();

	public void addColumnGroup(ColumnGroup group) {
		// Groups are kept in the order added, and that order is the search order below.
		groups.add(group);
	}

	/**
	 * The groups over the column, outermost first; empty when it has none.
	 */
	List<ColumnGroup> getColumnGroups(TableColumn column) {
		// The first top-level group that contains the column gives its path. Any later group
		// holding the same column is not looked at.
		for (ColumnGroup group : groups) {
			List<ColumnGroup> path = group.getGroupsOf(column);
			if (path != null)
				return path;
		}
		return Collections.emptyList();
	}
}
