package calralia.table;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import calralia.Element;
import calralia.ElementAttribute;

/**
 * A column of a {@link TTable}. A column made from an {@link ElementAttribute} shows what the
 * attribute reads from each row's element, with the renderer and editor the attribute names; its
 * name is the attribute's client-property key (or bean property name). A column without attribute
 * shows the element itself (the tree column of a {@link TTreeTable}) or nothing.
 * <p>
 * The header shows the display name. A hidden column ({@link #setVisible(boolean)}) leaves the
 * table's column model but stays known to the table, so it can be found by name and shown again.
 */
public class TTableColumn extends TableColumn {

	/**
	 * Columns are made by the table or by hand, so this constant is kept and not derived.
	 */
	private static final long serialVersionUID = 1L;

	private final String name;

	private final ElementAttribute elementAttribute;

	private boolean visible = true;

	private boolean editable;

	private boolean extraWidthAssignable;

	/**
	 * The table that owns this column, or null for a column added by hand to a column model.
	 */
	transient TTable table;

	/**
	 * A column without attribute; the name is also the header text and the identifier.
	 */
	public TTableColumn(String name) {
		this(name, null);
	}

	/**
	 * A column that shows the attribute. Its renderer and editor are created from the attribute's
	 * class names.
	 * 
	 * @throws IllegalArgumentException if the renderer or editor cannot be created
	 */
	public TTableColumn(ElementAttribute attribute) {
		// The private constructor sets the header to the name; the next line then replaces it with
		// the display name.
		this(attribute.getClientPropertyKey() != null ? attribute.getClientPropertyKey() : attribute.getName(),
				attribute);
		setHeaderValue(attribute.getDisplayName());
		visible = attribute.isVisible();
		editable = attribute.isEditable();
		extraWidthAssignable = attribute.isExtraWidthAssignable();
		// A renderer or editor that is null or of another type is ignored, and the column keeps
		// the table's default for its class.
		Object renderer = attribute.createRenderer();
		if (renderer instanceof TableCellRenderer) {
			setCellRenderer((TableCellRenderer) renderer);
		}
		Object editor = attribute.createEditor();
		if (editor instanceof TableCellEditor) {
			setCellEditor((TableCellEditor) editor);
		}
	}

	private TTableColumn(String name, ElementAttribute attribute) {
		// Model index 0 is only a start; the model renumbers every column to its position when
		// columns are set.
		super(0);
		this.name = name;
		this.elementAttribute = attribute;
		setIdentifier(name);
		setHeaderValue(name);
		setHeaderRenderer(new TTableHeaderRenderer());
	}

	public String getName() {
		return name;
	}

	/**
	 * The header text.
	 */
	public String getDisplayName() {
		Object header = getHeaderValue();
		return header == null ? null : header.toString();
	}

	public void setDisplayName(String displayName) {
		setHeaderValue(displayName);
		// Only a column owned by a table with a header is repainted; a column on its own just
		// keeps the new text.
		if (table != null && table.getTableHeader() != null) {
			table.getTableHeader().repaint();
		}
	}

	/**
	 * The attribute the column shows; null for a column without attribute.
	 */
	public ElementAttribute getElementAttribute() {
		return elementAttribute;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Takes the column out of the table's column model, or puts it back after the nearest shown
	 * column that was registered before it.
	 */
	public void setVisible(boolean visible) {
		// An unchanged state returns early, so the table is never asked to take out or put back
		// the same column twice.
		if (this.visible == visible) {
			return;
		}
		this.visible = visible;
		// Without an owning table only the flag changes; a column added by hand stays in its
		// column model.
		if (table != null) {
			table.columnVisibilityChanged(this);
		}
	}

	/**
	 * Whether cells of this column may be edited when the table is editable.
	 */
	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Whether the column takes a share of the width left over by {@link TTable#packAllColumns}.
	 */
	public boolean isExtraWidthAssignable() {
		return extraWidthAssignable;
	}

	public void setExtraWidthAssignable(boolean extraWidthAssignable) {
		this.extraWidthAssignable = extraWidthAssignable;
	}

	/**
	 * Same as setCellEditor.
	 */
	public void setEditor(TableCellEditor editor) {
		setCellEditor(editor);
	}

	/**
	 * The cell value for the element: what the attribute reads, or the element itself.
	 */
	Object getValue(Element element) {
		// The visible root row of a tree table has a null element, so every column, the tree
		// column included, shows null there.
		if (element == null) {
			return null;
		}
		return elementAttribute == null ? element : elementAttribute.getValue(element);
	}

	public String toString() {
		return name;
	}
}
