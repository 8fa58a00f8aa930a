/*
 * Tests a tree table over a box holding a group node with one leaf under it. Column 0 is the tree
 * column, and the next column shows the qty client property, which is set to each name's length.
 * Rows are the nodes the tree shows, so they change with expanding, collapsing, adding children
 * and lazy loading. Selection runs both ways between table rows, tree paths and the box.
 */
package calralia.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.table.TableCellRenderer;

import org.junit.Before;
import org.junit.Test;

import calralia.Element;
import calralia.ElementAttribute;
import calralia.Node;
import calralia.TDataBox;
import calralia.base.A.J.H;
import calralia.tree.LazyLoader;

public class TTreeTableTest {

	private TDataBox box;

	private TTreeTable table;

	private Node group;

	private Node leaf;

	@Before
	public void setUp() {
		box = new TDataBox();
		group = node("group", null);
		leaf = node("leaf", group);
		box.addElement(group);
		box.addElement(leaf);
		table = new TTreeTable(box);
		table.setSize(400, 200);
		ElementAttribute qty = new ElementAttribute();
		qty.setClientPropertyKey("qty");
		table.registerElementClassAttributes(Node.class, Arrays.asList(qty));
		table.setElementClass(Node.class);
	}

	private static Node node(String name, Element parent) {
		Node node = new Node(name);
		node.setName(name);
		node.setParent(parent);
		// qty is the length of the name, so group gives 5 and leaf gives 4.
		node.putClientProperty("qty", name.length());
		return node;
	}

	@Test
	public void rowsAreTheShownNodes() {
		assertEquals(2, table.getColumnCount());
		assertSame(table.getTreeColumn(), table.getColumnByIndex(0));
		TableCellRenderer renderer = table.getCellRenderer(0, 0);
		assertTrue(renderer instanceof H);
		// At first only the collapsed group is shown, so its qty of 5 is in row 0.
		assertEquals(1, table.getRowCount());
		assertEquals(Integer.valueOf(5), table.getValueAt(0, 1));

		table.getTree().expand(group);
		assertEquals(2, table.getRowCount());
		assertSame(leaf, table.getElementByRowIndex(1));

		// A child added under the expanded group shows up as a row at once.
		box.addElement(node("leaf2", group));
		assertEquals(3, table.getRowCount());

		// After a reset the row count is back to one.
		table.getTableModel().reset();
		assertEquals(1, table.getRowCount());
	}

	@Test
	public void handleClickExpandsAndCollapses() {
		// A press 3 pixels in from the left edge of the first cell expands the group without
		// selecting the row, and the same press again collapses it.
		Rectangle cell = table.getCellRect(0, 0, false);
		press(cell.x + 3, cell.y + cell.height / 2);
		assertEquals(2, table.getRowCount());
		assertTrue(table.getSelectionModel().isSelectionEmpty());
		press(cell.x + 3, cell.y + cell.height / 2);
		assertEquals(1, table.getRowCount());
	}

	@Test
	public void lazyChildrenAndSelection() {
		final Set<Element> loaded = new HashSet<Element>();
		// Only leaf counts as having children but not yet loaded. Loading it records it and adds
		// one part node under it, after which it reports as loaded.
		table.getTree().setLazyLoader(new LazyLoader() {
			public boolean isLeaf(Element element) {
				return element != leaf;
			}

			public boolean isLoaded(Element element) {
				return element != leaf || loaded.contains(element);
			}

			public void load(Element element) {
				loaded.add(element);
				box.addElement(node("part", element));
			}
		});
		table.getTree().expandAll();
		// expandAll loads leaf, giving three rows: group, leaf and part.
		assertEquals(3, table.getRowCount());
		Element part = table.getElementByRowIndex(2);
		assertEquals("part", part.getName());
		// part sits three levels down, and the path count of 4 means the path also holds a root
		// above group.
		assertEquals(4, table.getPathForRow(2).getPathCount());

		part.setSelected(true);
		assertEquals(2, table.getSelectedRow());
		assertTrue(table.getTree().isPathSelected(table.getPathForRow(2)));
		// Selecting row 0 in the table replaces the box selection with group alone.
		table.setRowSelectionInterval(0, 0);
		assertSame(group, box.getSelectionModel().lastElement());
		assertEquals(1, box.getSelectionModel().size());

		table.removeColumnByName("qty");
		assertEquals(1, table.getColumnCount());
		assertNull(table.getColumnByName("qty"));
	}

	/**
	 * Sends a button 1 press and then a release at the same point.
	 */
	private void press(int x, int y) {
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1,
				false, MouseEvent.BUTTON1));
	}
}
