/*
 * Tests a table whose rows are the box's elements of one class. Its columns come from attributes
 * registered for that class: a name column and an editable column read from the qty client
 * property. The tests check that rows follow box changes and that the class filter, the hierarchy
 * order and the visible filters pick and order the rows. They also check that editing writes back
 * to the element, that selection runs both ways between table and box, and that columns can be
 * hidden, sorted on and removed.
 */
package calralia.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import calralia.Element;
import calralia.ElementAttribute;
import calralia.Node;
import calralia.TDataBox;
import calralia.VisibleFilter;

public class TElementTableTest {

	private TDataBox box;

	private TElementTable table;

	private Node a;

	private Node b;

	@Before
	public void setUp() {
		box = new TDataBox();
		table = new TElementTable(box);
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// The name attribute has no client property key and is not editable; the qty attribute has
		// no name yet ends up as a column named qty, as the test checks.
		attributes.add(attribute("name", null, false));
		attributes.add(attribute(null, "qty", true));
		table.registerElementClassAttributes(Node.class, attributes);
		table.setElementClass(Node.class);
		// The nodes are added after the table exists, so their rows appear through box changes.
		a = node("a", 1);
		b = node("b", 2);
		box.addElement(a);
		box.addElement(b);
	}

	private static ElementAttribute attribute(String name, String key, boolean editable) {
		ElementAttribute attribute = new ElementAttribute();
		attribute.setName(name);
		attribute.setClientPropertyKey(key);
		attribute.setEditable(editable);
		return attribute;
	}

	private static Node node(String name, int qty) {
		Node node = new Node(name);
		node.setName(name);
		node.putClientProperty("qty", Integer.valueOf(qty));
		return node;
	}

	@Test
	public void rowsFollowTheBox() {
		assertEquals(2, table.getRowCount());
		assertEquals(2, table.getColumnCount());
		assertEquals("qty", table.getColumnByIndex(1).getName());
		// Row 1 is b in insertion order; column 0 holds its name and column 1 its qty.
		assertEquals("b", table.getValueAt(1, 0));
		assertEquals(Integer.valueOf(2), table.getValueAt(1, 1));

		Node c = node("c", 3);
		box.addElement(c);
		assertEquals(3, table.getRowCount());
		assertSame(c, table.getElementByRowIndex(2));

		// Removing a moves b up to row 0; a then has row -1, and a row out of range gives null.
		box.removeElement(a);
		assertEquals(2, table.getRowCount());
		assertSame(b, table.getElementByRowIndex(0));
		assertEquals(-1, table.getRowIndex(a));
		assertNull(table.getElementByRowIndex(5));

		// A property change shows in the cell with no table call.
		b.putClientProperty("qty", Integer.valueOf(9));
		assertEquals(Integer.valueOf(9), table.getValueAt(0, 1));

		box.clear();
		assertEquals(0, table.getRowCount());
	}

	@Test
	public void filtersClassAndHierarchy() {
		// A bare Element subclass is not a Node, so it gets no row.
		Element other = new Element("other") {
		};
		box.addElement(other);
		assertEquals(-1, table.getRowIndex(other));

		Node child = node("child", 5);
		child.setParent(a);
		box.addElement(child);
		// In plain order, a's child comes last at row 2; iterating by hierarchy puts it right
		// after its parent.
		assertEquals(2, table.getRowIndex(child));
		table.setIteratorByHiberarchy(true);
		assertEquals(Arrays.asList(a, child, b), table.getTableModel().getElements());

		table.addVisibleFilter(new VisibleFilter() {
			public boolean isVisible(Element element) {
				return element != a;
			}
		});
		// Hiding a still keeps its child as a row.
		assertEquals(Arrays.asList(child, b), table.getTableModel().getElements());
	}

	@Test
	public void editingWritesTheElement() {
		// Cells stay read-only until the table is made editable, and even then only the column
		// marked editable can be edited.
		assertFalse(table.isCellEditable(0, 1));
		table.setEditable(true);
		assertFalse(table.isCellEditable(0, 0));
		assertTrue(table.isCellEditable(0, 1));

		// Typing 42 and stopping the edit stores an Integer in b's qty, not the text.
		assertTrue(table.editCellAt(1, 1));
		((JTextField) table.getEditorComponent()).setText("42");
		assertTrue(table.getCellEditor().stopCellEditing());
		assertEquals(Integer.valueOf(42), b.getClientProperty("qty"));

		table.setValueAt(Integer.valueOf(7), 0, 1);
		assertEquals(Integer.valueOf(7), a.getClientProperty("qty"));
	}

	@Test
	public void selectionFollowsBothWays() {
		table.setRowSelectionInterval(1, 1);
		assertEquals(1, box.getSelectionModel().size());
		assertSame(b, box.getSelectionModel().lastElement());

		// Setting the box selection selects only the matching row.
		box.getSelectionModel().setSelection(a);
		assertEquals(0, table.getSelectedRow());
		assertEquals(1, table.getSelectedRowCount());

		Node c = node("c", 3);
		box.addElement(c);
		c.setSelected(true);
		// Selecting c through the element adds to the selection, so rows 0 and 2 are both
		// selected, and getSelectedObjects gives their user objects in row order.
		assertTrue(table.isRowSelected(0));
		assertTrue(table.isRowSelected(2));
		a.setUserObject("A");
		c.setUserObject("C");
		assertEquals(Arrays.asList("A", "C"), table.getSelectedObjects());

		// Removing a selected element drops it from the selection; c, now at row 1, stays
		// selected.
		box.removeElement(a);
		assertEquals(1, table.getSelectedRowCount());
		assertSame(c, table.getElementByRowIndex(table.getSelectedRow()));

		table.clearSelection();
		assertTrue(box.getSelectionModel().isEmpty());
	}

	@Test
	public void columnsHideAndSort() {
		TTableColumn qty = table.getColumnByName("qty");
		// A hidden column drops out of the column count but can still be found by name in the
		// model, and showing it again puts it back at index 1.
		qty.setVisible(false);
		assertEquals(1, table.getColumnCount());
		assertSame(qty, table.getTableModel().getColumnByName("qty"));
		qty.setVisible(true);
		assertSame(qty, table.getColumnByIndex(1));

		// Sorting on qty with false puts b (2) above a (1); turning sorting off brings back
		// insertion order.
		table.getTableModel().setSortColumn(1, false);
		assertSame(b, table.getElementByRowIndex(0));
		table.setSortable(false);
		assertSame(a, table.getElementByRowIndex(0));

		// Removing the name column leaves qty at index 0, so cell (0, 0) holds a's qty of 1.
		table.removeColumnByName("name");
		assertEquals(1, table.getColumnCount());
		assertEquals(Integer.valueOf(1), table.getValueAt(0, 0));
	}
}
