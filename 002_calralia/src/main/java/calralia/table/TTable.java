package calralia.table;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import calralia.CalraLiaUtil;
import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.DataBoxSelectionModel;
import calralia.Element;
import calralia.ElementAttribute;
import calralia.TDataBox;
import calralia.TView;
import calralia.VisibleFilter;

/**
 * A table over the elements of a {@link TDataBox}.
 * <p>
 * Rows: the box's elements in box order, or parents before their children when
 * {@link #setIteratorByHiberarchy(boolean)} is on; only those of the element class (when one is
 * set) that every visible filter accepts. Rows follow the box: adding, removing, clearing and
 * reordering rebuild them; a property change of an element repaints its row. The filters are
 * applied again by {@link #reloadData()}.
 * <p>
 * Columns: one {@link TTableColumn} per {@link ElementAttribute} registered for the element class
 * (or its nearest registered superclass; without element class, the last registration). The cell
 * is what the attribute reads from the element; an edit is written back through it.
 * <p>
 * Selection: the selected rows and the box's selection model stay in step both ways. A selection
 * made in the table replaces the box selection (the lead row's element becomes the last element).
 * <p>
 * Clicking a header sorts by that column when the table is sortable (again: the other way).
 */
public class TTable extends JTable implements TView {

	private static final long serialVersionUID = 1L;

	/**
	 * The box whose elements are the rows.
	 */
	protected TDataBox box;

	private final TTableModel tableModel;

	private final List<VisibleFilter> visibleFilters = new ArrayList<VisibleFilter>();

	private Class<?> elementClass;

	private final Map<Class<?>, List<ElementAttribute>> classAttributes = new LinkedHashMap<Class<?>, List<ElementAttribute>>();

	private Class<?> lastRegisteredClass;

	private boolean iteratorByHiberarchy = false;

	private boolean sortable = true;

	private boolean editable = false;

	private TableHeaderPopupMenuFactory headerPopupMenuFactory = new ColumnChooser();

	private int focusRow = -1;

	private int focusColumn = -1;

	/**
	 * Above zero while the table changes its own selection or the box's, so the change does not
	 * come back.
	 */
	private int adjusting = 0;

	private final DataBoxListener boxListener = new DataBoxListener() {
		public void elementAdded(DataBoxEvent e) {
			boxChanged();
		}

		public void elementRemoved(DataBoxEvent e) {
			boxChanged();
		}

		public void elementsCleared(DataBoxEvent e) {
			boxChanged();
		}
	};

	private final PropertyChangeListener elementListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			elementChanged((Element) evt.getSource(), evt);
		}
	};

	private final PropertyChangeListener boxPropertyListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			// Reordering the box changes the row order, so the rows are rebuilt.
			if ("order".equals(evt.getPropertyName())) {
				boxChanged();
			}
		}
	};

	private final DataBoxSelectionListener boxSelectionListener = new DataBoxSelectionListener() {
		public void selectionChanged(DataBoxSelectionEvent e) {
			// Skips the box's echo of a selection this table pushed itself.
			if (adjusting == 0) {
				syncSelectionFromBox();
			}
		}
	};

	private final MouseAdapter headerListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			headerClicked(e);
		}

		// Both press and release are checked, because some platforms give the popup trigger on
		// press and others on release.
		public void mousePressed(MouseEvent e) {
			showHeaderPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			showHeaderPopup(e);
		}
	};

	/**
	 * A table over a new, empty box.
	 */
	public TTable() {
		this(new TDataBox());
	}

	public TTable(TDataBox box) {
		tableModel = new TTableModel(this);
		setModel(tableModel);
		// The columns come from the registered attributes, not the model. Otherwise a structure
		// change would replace the TTableColumns with plain TableColumns.
		setAutoCreateColumnsFromModel(false);
		if (getTableHeader() != null) {
			// JTable's constructor installs the first header before headerListener is assigned, so
			// the listener is added here.
			getTableHeader().addMouseListener(headerListener);
		}
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Pressing outside the rows records -1.
				focusRow = rowAtPoint(e.getPoint());
				focusColumn = columnAtPoint(e.getPoint());
			}
		});
		setDataBox(box);
	}

	// ------------------------------------------------------------------ data box

	public TDataBox getDataBox() {
		return box;
	}

	/**
	 * Shows the elements of another box.
	 */
	public void setDataBox(TDataBox box) {
		// Setting the same box again does nothing. A null box is allowed and gives no rows.
		if (box == this.box) {
			return;
		}
		if (this.box != null) {
			// All four listeners leave the old box, so it no longer drives this table.
			this.box.removeDataBoxListener(boxListener);
			this.box.removeElementPropertyChangeListener(elementListener);
			this.box.removePropertyChangeListener(boxPropertyListener);
			this.box.getSelectionModel().removeDataBoxSelectionListener(boxSelectionListener);
		}
		this.box = box;
		if (box != null) {
			box.addDataBoxListener(boxListener);
			box.addElementPropertyChangeListener(elementListener);
			box.addPropertyChangeListener(boxPropertyListener);
			box.getSelectionModel().addDataBoxSelectionListener(boxSelectionListener);
		}
		// Subclasses react to the new box before the rows are built from it.
		dataBoxChanged();
		refreshRows();
	}

	/**
	 * Called when the box was replaced, before the rows are rebuilt.
	 */
	void dataBoxChanged() {
	}

	/**
	 * Elements were added, removed or reordered.
	 */
	void boxChanged() {
		refreshRows();
	}

	void elementChanged(Element element, PropertyChangeEvent evt) {
		// In tree order, a new parent moves the element's rows, so they are rebuilt instead of
		// repainted.
		if (iteratorByHiberarchy && "parent".equals(evt.getPropertyName())) {
			boxChanged();
			return;
		}
		// While the rows are invalid, the element has no row index, so a repaint is done instead
		// of a row update.
		if (!tableModel.isRowsValid()) {
			repaint();
			return;
		}
		int row = tableModel.getRowIndex(element);
		if (row >= 0) {
			// an editor open on the changed value still shows the old one, which it would write back on stopping
			TTableColumn edited = isEditing() && getEditingRow() == row ? getColumnByIndex(getEditingColumn()) : null;
			// The editor is cancelled only when the changed property is the one this column edits.
			if (edited != null && edited.getElementAttribute() != null
					&& CalraLiaUtil.getPropertyName(evt).equals(edited.getElementAttribute().getClientPropertyKey())) {
				getCellEditor().cancelCellEditing();
			}
			// A new value may change a column's class, so the cached classes are dropped before
			// the update.
			tableModel.invalidateColumnClasses();
			tableModel.fireTableRowsUpdated(row, row);
		}
	}

	// ------------------------------------------------------------------ rows

	/**
	 * The model, with the rows and every column (shown or hidden).
	 */
	public TTableModel getTableModel() {
		return tableModel;
	}

	/**
	 * The element of the row, or null when there is no such row.
	 */
	public Element getElementByRowIndex(int row) {
		return tableModel.getElement(row);
	}

	/**
	 * The row of the element, or -1 when the table does not show it.
	 */
	public int getRowIndex(Element element) {
		return tableModel.getRowIndex(element);
	}

	/**
	 * The elements the rows show, in the order of the rows; computed again after each change.
	 */
	protected List<Element> createRows() {
		List<Element> rows = new ArrayList<Element>();
		if (box == null) {
			return rows;
		}
		if (iteratorByHiberarchy) {
			for (Object root : box.getRootElements()) {
				addHierarchy((Element) root, rows);
			}
		} else {
			for (Object element : box.getAllElements()) {
				if (isVisible((Element) element)) {
					rows.add((Element) element);
				}
			}
		}
		return rows;
	}

	/**
	 * Each element is filtered on its own: a hidden parent does not hide its children.
	 */
	private void addHierarchy(Element element, List<Element> rows) {
		if (isVisible(element)) {
			rows.add(element);
		}
		for (Iterator<Element> it = element.children(); it.hasNext();) {
			Element child = it.next();
			// A child outside the box is skipped, and so are its descendants.
			if (box.contains(child)) {
				addHierarchy(child, rows);
			}
		}
	}

	/**
	 * Builds the rows again and brings the row selection in line with the box.
	 */
	public void reloadData() {
		refreshRows();
	}

	void refreshRows() {
		// The edited element is found before the rows are invalidated, while the row index still
		// points to it.
		Element editingElement = isEditing() ? getElementByRowIndex(getEditingRow()) : null;
		int editingRow = getEditingRow();
		tableModel.invalidateRows();
		// The editor is cancelled only when its element moved to another row or is no longer
		// shown.
		if (editingElement != null && getRowIndex(editingElement) != editingRow && getCellEditor() != null) {
			getCellEditor().cancelCellEditing();
		}
		// A data change clears the row selection. The counter keeps that from emptying the box
		// selection, and the selection is then restored from the box.
		adjusting++;
		try {
			tableModel.fireTableDataChanged();
		} finally {
			adjusting--;
		}
		syncSelectionFromBox();
	}

	/**
	 * Whether the element may be a row: it is of the element class and every visible filter
	 * accepts it.
	 */
	public boolean isVisible(Element element) {
		// A null element class allows every class.
		if (element == null || (elementClass != null && !elementClass.isInstance(element))) {
			return false;
		}
		for (VisibleFilter filter : visibleFilters) {
			if (!filter.isVisible(element)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds a filter and applies it at once.
	 */
	public void addVisibleFilter(VisibleFilter filter) {
		visibleFilters.add(filter);
		reloadData();
	}

	public boolean isIteratorByHiberarchy() {
		return iteratorByHiberarchy;
	}

	/**
	 * True orders the rows like the box's tree: each root, then its descendants depth first.
	 */
	public void setIteratorByHiberarchy(boolean iteratorByHiberarchy) {
		this.iteratorByHiberarchy = iteratorByHiberarchy;
		refreshRows();
	}

	public Class<?> getElementClass() {
		return elementClass;
	}

	/**
	 * Only elements of this class become rows, and the columns are those registered for it. Null
	 * allows every element.
	 */
	public void setElementClass(Class<?> elementClass) {
		this.elementClass = elementClass;
		rebuildColumns();
		reloadData();
	}

	/**
	 * The user objects of all rows' elements (nulls left out).
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public HashSet getAllObject() {
		// Equal user objects collapse into one entry.
		HashSet objects = new HashSet();
		for (Element element : tableModel.getElements()) {
			if (element.getUserObject() != null) {
				objects.add(element.getUserObject());
			}
		}
		return objects;
	}

	/**
	 * The user objects of the selected rows' elements, in row order (nulls left out).
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getSelectedObjects() {
		List objects = new ArrayList();
		for (int row : getSelectedRows()) {
			Element element = getElementByRowIndex(row);
			if (element != null && element.getUserObject() != null) {
				objects.add(element.getUserObject());
			}
		}
		return objects;
	}

	// ------------------------------------------------------------------ selection

	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		// JTable's constructor can call this before tableModel is assigned.
		if (adjusting > 0 || tableModel == null) {
			return;
		}
		focusRow = getSelectionModel().getLeadSelectionIndex();
		focusColumn = getColumnModel().getSelectionModel().getLeadSelectionIndex();
		// Only the finished selection is pushed, not every step of a drag.
		if (!e.getValueIsAdjusting() && box != null) {
			pushSelectionToBox();
		}
	}

	private void pushSelectionToBox() {
		List<Element> selected = new ArrayList<Element>();
		for (int row : getSelectedRows()) {
			Element element = getElementByRowIndex(row);
			if (element != null) {
				selected.add(element);
			}
		}
		// The lead is moved to the end, so it becomes the box's last selected element. For
		// example, rows 2, 5 and 7 with lead 5 give e2, e7, e5.
		Element lead = getElementByRowIndex(getSelectionModel().getLeadSelectionIndex());
		if (lead != null && selected.remove(lead)) {
			selected.add(lead);
		}
		adjusting++;
		try {
			box.getSelectionModel().setSelection(selected);
		} finally {
			adjusting--;
		}
	}

	/**
	 * Selects exactly the rows of the box's selected elements.
	 */
	void syncSelectionFromBox() {
		// tableModel is null while JTable's constructor runs.
		if (box == null || tableModel == null) {
			return;
		}
		ListSelectionModel rowSelection = getSelectionModel();
		DataBoxSelectionModel boxSelection = box.getSelectionModel();
		adjusting++;
		try {
			// The return inside the try still runs the finally, so the counter is restored.
			if (boxSelection.isEmpty()) {
				if (!rowSelection.isSelectionEmpty()) {
					rowSelection.clearSelection();
				}
				return;
			}
			// Batches the clear and the adds into a single selection event.
			rowSelection.setValueIsAdjusting(true);
			rowSelection.clearSelection();
			for (Object element : boxSelection.getAllSelectedElement()) {
				int row = tableModel.getRowIndex((Element) element);
				// Selected elements that are not rows are left unselected.
				if (row >= 0) {
					rowSelection.addSelectionInterval(row, row);
				}
			}
			rowSelection.setValueIsAdjusting(false);
		} finally {
			adjusting--;
		}
	}

	/**
	 * The row last pressed with the mouse or reached with the keyboard; -1 when none.
	 */
	public int getFocusRow() {
		// After the rows shrink, a stale focus row past the end reads as -1.
		return focusRow < getRowCount() ? focusRow : -1;
	}

	/**
	 * The column (view index) last pressed with the mouse or reached with the keyboard; -1 when
	 * none.
	 */
	public int getFocusColumn() {
		return focusColumn < getColumnCount() ? focusColumn : -1;
	}

	// ------------------------------------------------------------------ columns

	/**
	 * Registers the columns for elements of the class (replacing an earlier registration for it)
	 * and rebuilds the columns.
	 */
	public void registerElementClassAttributes(Class<?> elementClass, List<ElementAttribute> attributes) {
		// Removing first moves a re-registered class to the end of the insertion order.
		classAttributes.remove(elementClass);
		// The list is copied, so removeColumnByName changes this copy and not the caller's list.
		classAttributes.put(elementClass, new ArrayList<ElementAttribute>(attributes));
		lastRegisteredClass = elementClass;
		rebuildColumns();
	}

	/**
	 * Registers the columns for the element class, or for every element when none is set.
	 */
	public void registerElementClassAttributes(List<ElementAttribute> attributes) {
		registerElementClassAttributes(elementClass != null ? elementClass : Element.class, attributes);
	}

	/**
	 * The attributes the columns are made from.
	 */
	List<ElementAttribute> getCurrentAttributes() {
		// Walks up from the element class, so a subclass uses its nearest registered superclass's
		// attributes.
		for (Class<?> type = elementClass; type != null; type = type.getSuperclass()) {
			List<ElementAttribute> attributes = classAttributes.get(type);
			if (attributes != null) {
				return attributes;
			}
		}
		// Without an element class, the loop above does not run and the most recent registration
		// is used.
		if (elementClass == null && lastRegisteredClass != null) {
			return classAttributes.get(lastRegisteredClass);
		}
		return Collections.emptyList();
	}

	void clearElementClassAttributes() {
		classAttributes.clear();
		lastRegisteredClass = null;
		rebuildColumns();
	}

	/**
	 * Columns that come before the attribute columns; none here.
	 */
	void addFixedColumns(List<TTableColumn> columns) {
	}

	/**
	 * Makes the columns again from the current attributes; shown columns go into the column model.
	 */
	void rebuildColumns() {
		// JTable's constructor may call this before tableModel is assigned.
		if (tableModel == null) {
			return;
		}
		if (isEditing() && getCellEditor() != null) {
			// The edited column may not survive the rebuild.
			getCellEditor().cancelCellEditing();
		}
		List<TTableColumn> columns = new ArrayList<TTableColumn>();
		addFixedColumns(columns);
		for (ElementAttribute attribute : getCurrentAttributes()) {
			columns.add(new TTableColumn(attribute));
		}
		for (TTableColumn old : tableModel.getColumns()) {
			if (!columns.contains(old)) {
				// Old columns that are dropped are detached from this table.
				old.table = null;
			}
		}
		TableColumnModel columnModel = getColumnModel();
		// The view is emptied and refilled with the shown columns only. Hidden columns live only
		// in the model.
		while (columnModel.getColumnCount() > 0) {
			columnModel.removeColumn(columnModel.getColumn(0));
		}
		tableModel.setColumns(columns);
		for (TTableColumn column : columns) {
			column.table = this;
			if (column.isVisible()) {
				columnModel.addColumn(column);
			}
		}
		structureChanged();
	}

	private void structureChanged() {
		adjusting++;
		try {
			tableModel.fireTableStructureChanged();
		} finally {
			adjusting--;
		}
		syncSelectionFromBox();
	}

	/**
	 * Takes a hidden column out of the column model, or puts a shown one back after the nearest
	 * shown column registered before it.
	 */
	void columnVisibilityChanged(TTableColumn column) {
		TableColumnModel columnModel = getColumnModel();
		int index = indexOf(columnModel, column);
		if (!column.isVisible() && index >= 0) {
			if (isEditing() && getEditingColumn() == index && getCellEditor() != null) {
				getCellEditor().cancelCellEditing();
			}
			columnModel.removeColumn(column);
		} else if (column.isVisible() && index < 0) {
			// The column goes after the nearest earlier column that is shown. For example, with A
			// shown at view 0, B hidden and C shown, showing B puts it at 1.
			int target = 0;
			for (TTableColumn before : tableModel.getColumns()) {
				if (before == column) {
					break;
				}
				int beforeIndex = indexOf(columnModel, before);
				if (beforeIndex >= 0) {
					target = beforeIndex + 1;
				}
			}
			columnModel.addColumn(column);
			// addColumn appends, so the column is then moved into place.
			columnModel.moveColumn(columnModel.getColumnCount() - 1, target);
		}
	}

	private static int indexOf(TableColumnModel columnModel, TableColumn column) {
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			if (columnModel.getColumn(i) == column) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The column, shown or hidden, with this name; null when there is none.
	 */
	public TTableColumn getColumnByName(String name) {
		// The model comes first; the column model also holds columns that were added to it
		// directly.
		TTableColumn column = tableModel.getColumnByName(name);
		if (column == null) {
			TableColumnModel columnModel = getColumnModel();
			for (int i = 0; i < columnModel.getColumnCount(); i++) {
				TableColumn c = columnModel.getColumn(i);
				if (c instanceof TTableColumn && name != null && name.equals(((TTableColumn) c).getName())) {
					return (TTableColumn) c;
				}
			}
		}
		return column;
	}

	/**
	 * The shown column at this view index; null when out of range or not a TTableColumn.
	 */
	public TTableColumn getColumnByIndex(int index) {
		TableColumnModel columnModel = getColumnModel();
		if (index < 0 || index >= columnModel.getColumnCount()) {
			return null;
		}
		TableColumn column = columnModel.getColumn(index);
		return column instanceof TTableColumn ? (TTableColumn) column : null;
	}

	/**
	 * Removes the column for good, with its attribute, so it does not come back when the columns
	 * are rebuilt.
	 */
	public void removeColumnByName(String name) {
		TTableColumn column = tableModel.getColumnByName(name);
		if (column == null) {
			return;
		}
		if (isEditing() && getCellEditor() != null) {
			getCellEditor().cancelCellEditing();
		}
		if (indexOf(getColumnModel(), column) >= 0) {
			getColumnModel().removeColumn(column);
		}
		tableModel.removeColumn(column);
		column.table = null;
		ElementAttribute attribute = column.getElementAttribute();
		if (attribute != null) {
			// The attribute is taken out of the registered list, so a rebuild does not create the
			// column again.
			for (Iterator<ElementAttribute> it = getCurrentAttributes().iterator(); it.hasNext();) {
				if (it.next() == attribute) {
					it.remove();
				}
			}
		}
		structureChanged();
	}

	// ------------------------------------------------------------------ editing, sorting, layout

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Cells can be edited only in an editable table, and only in editable columns.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		if (!editable && isEditing() && getCellEditor() != null) {
			getCellEditor().cancelCellEditing();
		}
	}

	public boolean isSortable() {
		return sortable;
	}

	/**
	 * Whether clicking a header sorts the rows; turning it off restores the box order.
	 */
	public void setSortable(boolean sortable) {
		this.sortable = sortable;
		if (!sortable && tableModel.getSortColumn() >= 0) {
			// Sort column -1 restores the box order.
			tableModel.setSortColumn(-1, true);
		}
	}

	private void headerClicked(MouseEvent e) {
		JTableHeader header = getTableHeader();
		if (!isSortable() || header == null || !SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		int view = header.columnAtPoint(e.getPoint());
		if (view < 0) {
			return;
		}
		Rectangle rect = header.getHeaderRect(view);
		// Clicks within 3 px of a header edge are ignored, since those start a column resize.
		if (e.getX() < rect.x + 3 || e.getX() > rect.x + rect.width - 3) {
			return;
		}
		// The model index is used, so sorting follows the column after it was dragged.
		int column = convertColumnIndexToModel(view);
		// A new column starts ascending. Clicking the current ascending column turns it
		// descending, and clicking it again turns it ascending.
		boolean ascending = tableModel.getSortColumn() != column || !tableModel.isAscending();
		tableModel.setSortColumn(column, ascending);
	}

	/**
	 * Null: no popup menu on the header.
	 */
	public void setTableHeaderPopupMenuFactory(TableHeaderPopupMenuFactory factory) {
		this.headerPopupMenuFactory = factory;
	}

	private void showHeaderPopup(MouseEvent e) {
		if (!e.isPopupTrigger() || headerPopupMenuFactory == null) {
			return;
		}
		JPopupMenu menu = headerPopupMenuFactory.createPopupMenu(this, e);
		if (menu != null) {
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void setTableHeader(JTableHeader tableHeader) {
		JTableHeader old = getTableHeader();
		// headerListener is still null when JTable's constructor installs the first header.
		if (headerListener != null && old != null) {
			old.removeMouseListener(headerListener);
		}
		super.setTableHeader(tableHeader);
		if (headerListener != null && tableHeader != null) {
			tableHeader.addMouseListener(headerListener);
		}
	}

	/**
	 * Same as packAllColumns(true).
	 */
	public void packColumns() {
		packAllColumns(true);
	}

	/**
	 * Fits each shown column to its widest cell (and header, when asked), then gives the width left
	 * in the viewport to the columns that accept extra width.
	 */
	public void packAllColumns(boolean includeHeader) {
		TableColumnModel columnModel = getColumnModel();
		// At most 1000 rows are measured, to keep packing fast on large tables.
		int rows = Math.min(getRowCount(), 1000);
		int total = 0;
		List<TableColumn> extra = new ArrayList<TableColumn>();
		for (int c = 0; c < columnModel.getColumnCount(); c++) {
			TableColumn column = columnModel.getColumn(c);
			// A column is never packed narrower than 15 px.
			int width = 15;
			if (includeHeader) {
				TableCellRenderer renderer = column.getHeaderRenderer();
				if (renderer == null && getTableHeader() != null) {
					renderer = getTableHeader().getDefaultRenderer();
				}
				if (renderer != null) {
					// Row -1 asks the renderer for the header cell.
					width = Math.max(width, renderer.getTableCellRendererComponent(this, column.getHeaderValue(),
							false, false, -1, c).getPreferredSize().width);
				}
			}
			for (int r = 0; r < rows; r++) {
				width = Math.max(width, prepareRenderer(getCellRenderer(r, c), r, c).getPreferredSize().width);
			}
			// Adds the intercell spacing plus a 4 px margin.
			width += getIntercellSpacing().width + 4;
			column.setPreferredWidth(width);
			column.setWidth(width);
			total += width;
			if (column instanceof TTableColumn && ((TTableColumn) column).isExtraWidthAssignable()) {
				extra.add(column);
			}
		}
		Container parent = getParent();
		if (parent instanceof JViewport && !extra.isEmpty()) {
			int left = parent.getWidth() - total;
			for (int i = 0; left > 0 && i < extra.size(); i++) {
				TableColumn column = extra.get(i);
				// The leftover width is shared evenly, with the remainder going to later columns.
				// For example, 100 px over 3 columns gives 33, 33 and 34.
				int share = left / (extra.size() - i);
				column.setPreferredWidth(column.getPreferredWidth() + share);
				column.setWidth(column.getPreferredWidth());
				left -= share;
			}
		}
		resizeAndRepaint();
	}

	/**
	 * Redraws every cell and the header, for when the renderers' settings changed.
	 */
	public void updateTViewUI() {
		tableModel.invalidateColumnClasses();
		if (getRowCount() > 0) {
			tableModel.fireTableRowsUpdated(0, getRowCount() - 1);
		}
		if (getTableHeader() != null) {
			getTableHeader().resizeAndRepaint();
		}
		resizeAndRepaint();
	}

	/**
	 * The default header menu: a check item per column that shows or hides it.
	 */
	static class ColumnChooser implements TableHeaderPopupMenuFactory {
		public JPopupMenu createPopupMenu(TTable table, MouseEvent e) {
			JPopupMenu menu = new JPopupMenu();
			for (final TTableColumn column : table.getTableModel().getColumns()) {
				String text = column.getDisplayName();
				// A blank display name falls back to the column name.
				if (text == null || text.trim().isEmpty()) {
					text = column.getName();
				}
				final JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, column.isVisible());
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						column.setVisible(item.isSelected());
					}
				});
				menu.add(item);
			}
			// With no columns there is no menu.
			return menu.getComponentCount() == 0 ? null : menu;
		}
	}
}
