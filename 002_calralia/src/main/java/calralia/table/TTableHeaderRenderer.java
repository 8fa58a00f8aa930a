package calralia.table;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * The header renderer every {@link TTableColumn} starts with. It is a label, so callers can set
 * its alignment; it draws through the table header's default renderer, so a header styled with
 * setDefaultRenderer keeps its look, and only passes its own alignment on when one was set.
 */
class TTableHeaderRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * The alignment a shared default renderer had before a column changed it.
	 */
	private static final Map<JLabel, Integer> ORIGINAL_ALIGNMENTS = new WeakHashMap<JLabel, Integer>();

	/*
	 * No initializer: the label constructor sets the alignment before this class's initializers
	 * would run.
	 */
	private boolean alignmentSet;

	TTableHeaderRenderer() {
		// The override marks the alignment as set, so the flag is cleared again: the default
		// CENTER must not count as a caller's choice.
		setHorizontalAlignment(CENTER);
		alignmentSet = false;
	}

	public void setHorizontalAlignment(int alignment) {
		super.setHorizontalAlignment(alignment);
		alignmentSet = true;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		JTableHeader header = table == null ? null : table.getTableHeader();
		TableCellRenderer delegate = header == null ? null : header.getDefaultRenderer();
		// A header whose default renderer is itself one of these is drawn here, so a call never
		// loops back into this class.
		if (delegate != null && !(delegate instanceof TTableHeaderRenderer)) {
			Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (c instanceof JLabel) {
				JLabel label = (JLabel) c;
				// The map is static and not thread safe on its own, so every access takes its
				// lock.
				synchronized (ORIGINAL_ALIGNMENTS) {
					Integer original = ORIGINAL_ALIGNMENTS.get(label);
					if (original == null) {
						original = Integer.valueOf(label.getHorizontalAlignment());
						ORIGINAL_ALIGNMENTS.put(label, original);
					}
					// Set on every call: the shared label still holds the previous column's
					// alignment, so a column without its own gets the recorded original back.
					label.setHorizontalAlignment(alignmentSet ? getHorizontalAlignment() : original.intValue());
				}
			}
			return c;
		}
		// Selection and focus are passed as false, so a header cell never takes selection colours.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		if (header != null) {
			setFont(header.getFont());
			setForeground(header.getForeground());
			setBackground(header.getBackground());
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
