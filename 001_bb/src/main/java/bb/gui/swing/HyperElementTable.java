package bb.gui.swing;

import bb.gui.base.BB2Node;
import bb.gui.i18n.BB2Translator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

import calralia.Element;
import calralia.ElementAttribute;
import calralia.TDataBox;
import calralia.table.TElementTable;
import calralia.table.TTableColumn;

/**
 * The application's table of value objects: each row is a {@link BB2Node} whose user object is
 * one value object, and each column reads a client property of the row, usually a "bb2." path
 * into the value object (see {@link BB2Node}).
 * <p>
 * Columns are made with {@link #createClientProperty(String, String)} and its overloads and
 * registered with registerElementClassAttributes; data comes in with
 * {@link #installTableData(Object)}. Link cells run a {@link HyperLinkAction} or their renderer's
 * action when clicked; unselected rows are striped.
 * <p>
 * A column named {@link #CHECK_COLUMN} is a check column: when the table has one,
 * {@link #getSelectedObjects()} gives the ticked rows instead of the selected ones.
 */
public class HyperElementTable extends TElementTable {
	private static final long serialVersionUID = 1L;

	/**
	 * The client property, and column name, of the check column.
	 */
	public static final String CHECK_COLUMN = "HyperElementTable.Select";

	/**
	 * Set by a field initialiser, which runs after the superclass constructor. Overrides called
	 * from that constructor see it null.
	 */
	private final TableSupport support = new TableSupport(this);

	public HyperElementTable() {
		super();
	}

	public HyperElementTable(TDataBox box) {
		super(box);
	}

	/**
	 * A table with these columns for its rows.
	 */
	public HyperElementTable(List<ElementAttribute> attributes) {
		this();
		// The override below also applies the fixed widths.
		registerElementClassAttributes(BB2Node.class, attributes);
	}

	/**
	 * A table with the columns of a config resource: a &lt;table&gt; of &lt;column key="bb2.x"
	 * title="..." renderer="a.b.Renderer"/&gt; elements (renderer optional), each title read
	 * through {@link BB2Translator} (a missing key shows as itself).
	 */
	public HyperElementTable(String confPath) {
		this();
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		try {
			// Every column element anywhere in the resource becomes a column, in document order.
			NodeList columns = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(HyperElementTable.class.getResourceAsStream(confPath)).getElementsByTagName("column");
			for (int i = 0; i < columns.getLength(); i++) {
				org.w3c.dom.Element column = (org.w3c.dom.Element) columns.item(i);
				String renderer = column.getAttribute("renderer");
				// A missing renderer attribute reads as empty text, which picks the plain text
				// column.
				attributes.add(renderer.isEmpty()
						? createClientProperty(column.getAttribute("key"), BB2Translator.getString(column.getAttribute("title")))
						: createClientProperty(column.getAttribute("key"), BB2Translator.getString(column.getAttribute("title")), false, renderer));
			}
		} catch (Exception ex) {
			// Any failure, a missing resource included, comes out as one IllegalArgumentException
			// naming the path, so a bad config fails when the table is built.
			throw new IllegalArgumentException("Table config " + confPath + ": " + ex, ex);
		}
		registerElementClassAttributes(BB2Node.class, attributes);
	}

	// ------------------------------------------------------------------ columns

	/**
	 * A read-only text column of the client property key.
	 */
	public static ElementAttribute createClientProperty(String key, String title) {
		return createClientProperty(key, title, false);
	}

	public static ElementAttribute createClientProperty(String key, String title, boolean editable) {
		// With no renderer and no value class, the framework's default renderer and editor are
		// used.
		return new Attribute(key, title, editable, null, null);
	}

	/**
	 * @param extraWidth
	 *            whether the column takes the width the other columns leave (for descriptions and
	 *            comments)
	 */
	public static ElementAttribute createClientProperty(String key, String title, boolean editable, boolean extraWidth) {
		ElementAttribute attribute = createClientProperty(key, title, editable);
		attribute.setExtraWidthAssignable(extraWidth);
		return attribute;
	}

	/**
	 * A column drawn by the renderer (one instance for all its cells).
	 */
	public static ElementAttribute createClientProperty(String key, String title, boolean editable,
			TableCellRenderer renderer) {
		return new Attribute(key, title, editable, renderer, null);
	}

	public static ElementAttribute createClientProperty(String key, String title, boolean editable,
			TableCellRenderer renderer, boolean extraWidth) {
		ElementAttribute attribute = createClientProperty(key, title, editable, renderer);
		attribute.setExtraWidthAssignable(extraWidth);
		return attribute;
	}

	/**
	 * A column drawn by a new instance of the renderer class ("a.b.Renderer" or
	 * "a.b.Renderer@argument").
	 */
	public static ElementAttribute createClientProperty(String key, String title, boolean editable,
			String rendererClass) {
		ElementAttribute attribute = createClientProperty(key, title, editable);
		// A renderer class name wins over a renderer instance (see Attribute.createRenderer).
		attribute.setRendererClass(rendererClass);
		return attribute;
	}

	/**
	 * A column with renderer and editor classes, and a fixed width in pixels.
	 */
	public static ElementAttribute createClientProperty(String key, String title, boolean editable,
			String rendererClass, String editorClass, Integer width) {
		// The cast holds because this overload chain always builds an Attribute.
		Attribute attribute = (Attribute) createClientProperty(key, title, editable, rendererClass);
		attribute.setEditorClass(editorClass);
		// Read only when the columns are registered (applyFixedWidths), so setting it afterwards
		// does not resize existing columns.
		attribute.width = width;
		return attribute;
	}

	/**
	 * A column of values of the class: a Boolean column shows and edits check boxes.
	 */
	public static ElementAttribute createClientProperty(String key, String title, boolean editable, Class<?> valueClass) {
		return new Attribute(key, title, editable, null, valueClass);
	}

	/**
	 * A column of values of the class (null for any) with renderer and editor classes.
	 */
	public static ElementAttribute createClientProperty(String key, String title, boolean editable,
			Class<?> valueClass, String rendererClass, String editorClass) {
		ElementAttribute attribute = createClientProperty(key, title, editable, valueClass);
		attribute.setRendererClass(rendererClass);
		attribute.setEditorClass(editorClass);
		return attribute;
	}

	/**
	 * A column attribute that can hold a renderer instance and a value class. Renderer and editor
	 * class names, when set, win over them.
	 */
	static class Attribute extends ElementAttribute {
		private final TableCellRenderer renderer;

		private final Class<?> valueClass;

		Integer width;

		Attribute(String key, String title, boolean editable, TableCellRenderer renderer, Class<?> valueClass) {
			setName(key);
			setClientPropertyKey(key);
			setDisplayName(title);
			setEditable(editable);
			this.renderer = renderer;
			this.valueClass = valueClass;
		}

		public Object createRenderer() {
			// A renderer class name, or a column with neither an instance nor the Boolean class,
			// goes to the framework. Otherwise the instance is used, or a check box for a Boolean
			// column.
			if (getRendererClass() != null || (renderer == null && valueClass != Boolean.class))
				return super.createRenderer();
			return renderer != null ? renderer : new CheckBoxRenderer();
		}

		public Object createEditor() {
			// Only Boolean columns without an editor class get the check box editor.
			if (getEditorClass() != null || valueClass != Boolean.class)
				return super.createEditor();
			return new BooleanEditor();
		}
	}

	public void registerElementClassAttributes(Class<?> elementClass, List<ElementAttribute> attributes) {
		super.registerElementClassAttributes(elementClass, attributes);
		// Widths are applied after registration, because the table columns exist only then.
		applyFixedWidths();
	}

	/**
	 * Gives the columns made with a width that width.
	 */
	private void applyFixedWidths() {
		// Without a model there are no columns to size yet.
		if (getTableModel() == null)
			return;
		for (TTableColumn column : getTableModel().getColumns()) {
			ElementAttribute attribute = column.getElementAttribute();
			if (attribute instanceof Attribute && ((Attribute) attribute).width != null) {
				int width = ((Attribute) attribute).width.intValue();
				// Equal minimum, maximum and preferred widths keep the user from resizing the
				// column.
				column.setMinWidth(width);
				column.setMaxWidth(width);
				column.setPreferredWidth(width);
			}
		}
	}

	/**
	 * Fits the columns to their content from now on, giving the width left over to the columns
	 * made with extra width; call after the columns are registered.
	 */
	public void initExtendColumn() {
		support.initExtendColumn();
	}

	public boolean getScrollableTracksViewportWidth() {
		boolean byDefault = super.getScrollableTracksViewportWidth();
		// The superclass constructor calls this before support is set; the default answer is given
		// until then.
		return support == null ? byDefault : support.tracksViewportWidth(byDefault);
	}

	/**
	 * A new list of columns that starts with a check column ({@link #CHECK_COLUMN}), for the
	 * table's other columns to be added to.
	 */
	protected ArrayList<ElementAttribute> getSelectableAttributes(String title, boolean editable, boolean extraWidth) {
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// The Boolean value class gives the check column its check box renderer and editor.
		attributes.add(createClientProperty(CHECK_COLUMN, title, editable, Boolean.class));
		// Index 0 is the check column just added.
		attributes.get(0).setExtraWidthAssignable(extraWidth);
		return attributes;
	}

	/**
	 * Ticks the check column of every row.
	 */
	public void selectAllRows() {
		setAllChecked(Boolean.TRUE);
	}

	/**
	 * Clears the check column of every row.
	 */
	public void unselectAllRows() {
		setAllChecked(Boolean.FALSE);
	}

	private void setAllChecked(Boolean checked) {
		// A running edit is cancelled first; finishing it later would write the editor's value
		// over the new tick.
		if (isEditing())
			getCellEditor().cancelCellEditing();
		for (int row = 0; row < getRowCount(); row++)
			getElementByRowIndex(row).putClientProperty(CHECK_COLUMN, checked);
	}

	/**
	 * The check column ({@link #CHECK_COLUMN}), or null when the table has none.
	 */
	public TTableColumn getCheckColumn() {
		return getColumnByName(CHECK_COLUMN);
	}

	// ------------------------------------------------------------------ links

	/**
	 * Makes the cells of the column (view index) links that run the action.
	 */
	public void setHyperAction(int column, HyperLinkAction action) {
		support.setHyperAction(column, action);
	}

	/**
	 * Makes the cells of the named column links that run the action.
	 */
	public void setHyperAction(String columnName, HyperLinkAction action) {
		support.setHyperAction(columnName, action);
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		return TableSupport.stripe(this, renderer, super.prepareRenderer(renderer, row, column), row);
	}

	// ------------------------------------------------------------------ data

	/**
	 * Replaces the rows: empties the box, then {@link #setData(Object)} fills it. Rows whose user
	 * objects are {@link #equal(Object, Object)} to those selected before stay selected.
	 */
	public void installTableData(Object data) {
		// Editing is cancelled before the box is cleared, so no editor writes into a removed row.
		TableCellEditor editor = getCellEditor();
		if (editor != null)
			editor.cancelCellEditing();
		// Calls super to get the selected rows, not the ticked ones, even when there is a check
		// column.
		List<?> selected = super.getSelectedObjects();
		getDataBox().clear();
		setData(data);
		List<Element> reselect = new ArrayList<Element>();
		for (Object element : getDataBox().getAllElements()) {
			Object vo = ((Element) element).getUserObject();
			for (Object old : selected) {
				// A null user object never matches, so rows without a value object are not
				// reselected.
				if (vo != null && equal(old, vo)) {
					reselect.add((Element) element);
					// Stops at the first match, so each new row is added once even if it equals
					// several old objects.
					break;
				}
			}
		}
		// With nothing to reselect, the selection left after clearing is not touched.
		if (!reselect.isEmpty())
			getDataBox().getSelectionModel().setSelection(reselect);
		// Packed after the data is in, so the widths fit the new rows.
		support.packColumns();
	}

	/**
	 * Fills the empty box from the data: for a collection, one {@link BB2Node} per item in order,
	 * given its item by {@link #putNodeUserObject(BB2Node, Object)}. Other data adds nothing.
	 */
	protected void setData(Object data) {
		// Null or any data that is not a collection leaves the table empty.
		if (!(data instanceof Collection))
			return;
		List<BB2Node> nodes = new ArrayList<BB2Node>();
		for (Object vo : (Collection<?>) data) {
			BB2Node node = new BB2Node();
			putNodeUserObject(node, vo);
			nodes.add(node);
		}
		getDataBox().addElements(nodes);
	}

	/**
	 * Gives the row its value object; by default as user object.
	 */
	protected void putNodeUserObject(BB2Node element, Object vo) {
		element.setUserObject(vo);
	}

	/**
	 * Gives the row a map (a row of an SQL result): the map becomes the user object and each
	 * entry a client property by {@link #putNodeMapValue(BB2Node, Map, String)}, so columns can
	 * name the map's keys.
	 */
	@SuppressWarnings("rawtypes")
	protected void putNodeMapUserObject(BB2Node element, Object vo) {
		element.setUserObject(vo);
		Map map = (Map) vo;
		for (Object key : map.keySet()) {
			// The key's text names the client property, so columns refer to map keys as text.
			putNodeMapValue(element, map, String.valueOf(key));
		}
	}

	/**
	 * Puts one entry of the map as client property of the row.
	 */
	@SuppressWarnings("rawtypes")
	protected void putNodeMapValue(BB2Node element, Map map, String key) {
		element.putClientProperty(key, map.get(key));
	}

	/**
	 * Whether two user objects stand for the same record, which keeps a row selected over
	 * {@link #installTableData(Object)}; by equals.
	 */
	public boolean equal(Object obj1, Object obj2) {
		// Null matches only null.
		return obj1 == null ? obj2 == null : obj1.equals(obj2);
	}

	/**
	 * The user objects of the ticked rows when the table has a check column, otherwise of the
	 * selected rows; in row order.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getSelectedObjects() {
		// Without a check column, the table's selection decides.
		if (getCheckColumn() == null)
			return super.getSelectedObjects();
		List objects = new ArrayList();
		for (int row = 0; row < getRowCount(); row++) {
			Element element = getElementByRowIndex(row);
			// Only Boolean.TRUE counts as ticked; null or another value does not. Rows without a
			// user object are left out.
			if (Boolean.TRUE.equals(element.getClientProperty(CHECK_COLUMN)) && element.getUserObject() != null)
				objects.add(element.getUserObject());
		}
		return objects;
	}

	/**
	 * The user objects of all rows, in row order.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getAllObjectToList() {
		List objects = new ArrayList();
		for (int row = 0; row < getRowCount(); row++) {
			Object vo = getElementByRowIndex(row).getUserObject();
			// Rows without a user object are left out, so the list can be shorter than the row
			// count.
			if (vo != null)
				objects.add(vo);
		}
		return objects;
	}

	/**
	 * Whether an element of the box other than the excluded one has the value in the client
	 * property.
	 * 
	 * @param ignoreCase
	 *            compare the texts of the values without regard to case
	 * @param trim
	 *            compare the texts of the values without leading and trailing blanks
	 */
	public boolean isValueExist(String key, Object value, Element exclude, boolean ignoreCase, boolean trim) {
		for (Object o : getDataBox().getAllElements()) {
			Element element = (Element) o;
			// Skipped by identity, so another element equal to the excluded one is still checked.
			if (element == exclude)
				continue;
			Object other = element.getClientProperty(key);
			// If either value is null, the pair matches only when both are null. Otherwise their
			// texts are compared, so 1 and "1" match.
			if (value == null || other == null) {
				if (value == other)
					return true;
				continue;
			}
			String a = trim ? value.toString().trim() : value.toString();
			String b = trim ? other.toString().trim() : other.toString();
			if (ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b))
				return true;
		}
		return false;
	}

	/**
	 * Keeps the delete button enabled only while rows are selected.
	 * 
	 * @param deleteKey
	 *            whether the Delete key in the table clicks the button
	 */
	public void setDeleteButton(final JButton button, boolean deleteKey) {
		// Set once now, because the listener fires only on later selection changes.
		button.setEnabled(getSelectedRowCount() > 0);
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				button.setEnabled(getSelectedRowCount() > 0);
			}
		});
		if (deleteKey) {
			// WHEN_FOCUSED: the key works only while the table itself has the focus.
			getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "bb2.delete");
			getActionMap().put("bb2.delete", new AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					// Follows the button's state, so Delete with no row selected does nothing.
					if (button.isEnabled())
						button.doClick();
				}
			});
		}
	}
}
