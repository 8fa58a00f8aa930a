package calralia.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import calralia.CalraLiaConst;
import calralia.Element;

/**
 * The model of a {@link TTable}: one row per element the table shows and one column per
 * {@link TTableColumn} the table knows (shown or hidden; the model index of a column is its
 * position here). A cell is what the column reads from the row's element; an edit is written back
 * through the column's attribute.
 * <p>
 * Rows are computed by the table ({@link TTable#createRows()}) when first needed after a change,
 * then sorted when a sort column is set.
 */
public class TTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final TTable table;

	private final List<TTableColumn> columns = new ArrayList<TTableColumn>();

	private List<Element> rows = new ArrayList<Element>();

	/**
	 * Built with the rows. A null element (tree root row) is a valid key; for an element shown
	 * twice the later row wins.
	 */
	private final Map<Element, Integer> rowIndexes = new HashMap<Element, Integer>();

	private boolean rowsValid = false;

	private int sortColumn = -1;

	private boolean ascending = true;

	/**
	 * Cached column classes by model index; cleared whenever rows or columns change.
	 */
	private final Map<Integer, Class<?>> columnClasses = new HashMap<Integer, Class<?>>();

	TTableModel(TTable table) {
		this.table = table;
	}

	// ------------------------------------------------------------------ rows

	public int getRowCount() {
		return getRows().size();
	}

	/**
	 * The element of the row, or null for an index out of range.
	 */
	public Element getElement(int row) {
		List<Element> list = getRows();
		return row >= 0 && row < list.size() ? list.get(row) : null;
	}

	/**
	 * The row of the element, or -1.
	 */
	public int getRowIndex(Element element) {
		// Called only to build the rows and the index map when they are out of date.
		getRows();
		Integer index = rowIndexes.get(element);
		return index == null ? -1 : index.intValue();
	}

	/**
	 * The elements of all rows, in row order.
	 */
	public List<Element> getElements() {
		return Collections.unmodifiableList(getRows());
	}

	boolean isRowsValid() {
		return rowsValid;
	}

	/**
	 * Forgets the rows, so they are computed again when next asked for.
	 */
	void invalidateRows() {
		rowsValid = false;
		columnClasses.clear();
	}

	void invalidateColumnClasses() {
		columnClasses.clear();
	}

	private List<Element> getRows() {
		if (!rowsValid) {
			// Marked valid before building, so a call made while rows are created returns the old
			// rows instead of recursing. If createRows throws, the old rows stay marked valid.
			rowsValid = true;
			List<Element> list = table.createRows();
			// A sort index out of range, or a table that is not sortable, leaves the rows in the
			// order createRows gave.
			if (sortColumn >= 0 && sortColumn < columns.size() && table.isSortable()) {
				sort(list);
			}
			rows = list;
			rowIndexes.clear();
			for (int i = 0; i < rows.size(); i++) {
				rowIndexes.put(rows.get(i), Integer.valueOf(i));
			}
		}
		return rows;
	}

	/**
	 * Re-applies the visible filters: the rows are built again from the data box.
	 */
	public void reset() {
		table.reloadData();
	}

	/**
	 * Empties the table's data box, which removes every row.
	 */
	public void clearRawData() {
		table.getDataBox().clear();
	}

	// ------------------------------------------------------------------ sorting

	/**
	 * The model index of the sort column, or -1.
	 */
	public int getSortColumn() {
		return sortColumn;
	}

	public boolean isAscending() {
		return ascending;
	}

	/**
	 * Sorts the rows by the column (model index; -1 for the data box order).
	 */
	public void setSortColumn(int column, boolean ascending) {
		this.sortColumn = column;
		this.ascending = ascending;
		table.refreshRows();
	}

	private void sort(List<Element> list) {
		final TTableColumn column = columns.get(sortColumn);
		// Each value is read once, not on every comparison; elements that are equal keys share one
		// value.
		final Map<Element, Object> values = new HashMap<Element, Object>();
		for (Element element : list) {
			values.put(element, column.getValue(element));
		}
		Collections.sort(list, new Comparator<Element>() {
			public int compare(Element e1, Element e2) {
				int result = compareValues(values.get(e1), values.get(e2));
				// Negating the whole result also moves nulls first when descending.
				return ascending ? result : -result;
			}
		});
	}

	/**
	 * Nulls last; comparable values of one class by their order; anything else by text, ignoring
	 * case.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compareValues(Object v1, Object v2) {
		if (v1 == null || v2 == null) {
			return v1 == v2 ? 0 : (v1 == null ? 1 : -1);
		}
		// Only values of the same class use their own order. Integer 3 and Long 10 fall through to
		// the number rule: 3.0 < 10.0.
		if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
			return ((Comparable) v1).compareTo(v2);
		}
		if (v1 instanceof Number && v2 instanceof Number) {
			return Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
		}
		// E.g. "b" and "A" sort as "A", "b".
		return String.CASE_INSENSITIVE_ORDER.compare(v1.toString(), v2.toString());
	}

	// ------------------------------------------------------------------ columns

	public int getColumnCount() {
		return columns.size();
	}

	public String getColumnName(int column) {
		return column >= 0 && column < columns.size() ? columns.get(column).getDisplayName() : "";
	}

	/**
	 * The column, shown or hidden, with this name, or whose client property fires events of this
	 * name (the key after CalraLiaConst.CLIENT_PROPERTY_PREFIX); null when there is none.
	 */
	public TTableColumn getColumnByName(String name) {
		for (TTableColumn column : columns) {
			if (column.getName() != null && (column.getName().equals(name)
					|| (CalraLiaConst.CLIENT_PROPERTY_PREFIX + column.getName()).equals(name))) {
				return column;
			}
		}
		return null;
	}

	/**
	 * All columns, shown and hidden, by model index.
	 */
	public List<TTableColumn> getColumns() {
		return Collections.unmodifiableList(columns);
	}

	/**
	 * Removes every column made from an attribute and forgets the registered attributes.
	 */
	public void clearAllColumns() {
		table.clearElementClassAttributes();
	}

	/**
	 * Model index is the position in this list, so every column is renumbered.
	 */
	void setColumns(List<TTableColumn> newColumns) {
		columns.clear();
		columns.addAll(newColumns);
		for (int i = 0; i < columns.size(); i++) {
			columns.get(i).setModelIndex(i);
		}
		// A sort index beyond the new columns is dropped; one still in range is kept as is.
		if (sortColumn >= columns.size()) {
			sortColumn = -1;
		}
		columnClasses.clear();
	}

	void removeColumn(TTableColumn column) {
		int index = columns.indexOf(column);
		if (index < 0) {
			return;
		}
		columns.remove(index);
		for (int i = index; i < columns.size(); i++) {
			columns.get(i).setModelIndex(i);
		}
		// The sort index follows its column: removing 1 while sorting by 3 gives 2; removing the
		// sort column itself stops sorting.
		if (sortColumn == index) {
			sortColumn = -1;
		} else if (sortColumn > index) {
			sortColumn--;
		}
		columnClasses.clear();
	}

	/**
	 * The class of the first value in the column that is not null, so that the table's default
	 * renderers and editors fit the values (check boxes for booleans, numbers to the right).
	 */
	public Class<?> getColumnClass(int column) {
		if (column < 0 || column >= columns.size()) {
			return Object.class;
		}
		Integer key = Integer.valueOf(column);
		Class<?> type = columnClasses.get(key);
		// Object.class is also cached when there are no rows or every value is null, until the
		// cache is cleared.
		if (type == null) {
			type = Object.class;
			TTableColumn tableColumn = columns.get(column);
			for (Element element : getRows()) {
				Object value = tableColumn.getValue(element);
				if (value != null) {
					// Only the first value that is not null counts; later values of other classes
					// do not change the class.
					type = value.getClass();
					break;
				}
			}
			columnClasses.put(key, type);
		}
		return type;
	}

	// ------------------------------------------------------------------ cells

	public Object getValueAt(int row, int column) {
		if (column < 0 || column >= columns.size()) {
			return null;
		}
		return columns.get(column).getValue(getElement(row));
	}

	/**
	 * Writes the value to the row's element through the column's attribute.
	 */
	public void setValueAt(Object value, int row, int column) {
		Element element = getElement(row);
		if (element == null || column < 0 || column >= columns.size()) {
			return;
		}
		TTableColumn tableColumn = columns.get(column);
		if (tableColumn.getElementAttribute() != null) {
			tableColumn.getElementAttribute().setValue(element, value);
			// An edit may change the class of the column's values, so that one entry is computed
			// again.
			columnClasses.remove(Integer.valueOf(column));
		}
	}

	/**
	 * True when the table is editable and so is the column.
	 */
	public boolean isCellEditable(int row, int column) {
		if (column < 0 || column >= columns.size()) {
			return false;
		}
		TTableColumn tableColumn = columns.get(column);
		// A column without attribute is never editable, even when its own flag is set.
		return table.isEditable() && tableColumn.isEditable() && tableColumn.getElementAttribute() != null;
	}
}
