/*
 * JUnit tests for a TTree built over a TDataBox that holds a group node and two leaves under it.
 * Each test starts from a fresh box and tree made by setUp. The tests check the row count,
 * expansion, lazy loading, check boxes and selection, reading the tree's rows and the elements'
 * selected state. Mouse clicks are imitated by dispatching a press event at a pixel offset inside
 * a row.
 */
package calralia.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

import calralia.CheckableFilter;
import calralia.Element;
import calralia.Node;
import calralia.TDataBox;

public class TTreeTest {

	private TDataBox box;

	private TTree tree;

	private Node group;

	private Node leaf1;

	private Node leaf2;

	@Before
	public void setUp() {
		box = new TDataBox();
		group = node("group", null);
		leaf1 = node("leaf1", group);
		leaf2 = node("leaf2", group);
		// The tree exists before any element is added, so setUp's later additions must reach it;
		// every test relies on this, starting from one visible row.
		tree = new TTree(box);
		tree.setSize(300, 300);
		box.addElement(group);
		box.addElement(leaf1);
		box.addElement(leaf2);
	}

	private static Node node(String name, Element parent) {
		Node node = new Node(name);
		node.setName(name);
		node.setParent(parent);
		return node;
	}

	/**
	 * Casts the row's last path component to ElementNode; a missing row fails here with a
	 * NullPointerException.
	 */
	private Element elementAt(int row) {
		return ((ElementNode) tree.getPathForRow(row).getLastPathComponent()).getElement();
	}

	@Test
	public void expandsAndFollowsTheBox() {
		// Only the top-level group is a row while collapsed; expanding it gives 3 rows, leaves in
		// insertion order.
		assertEquals(1, tree.getRowCount());
		tree.expand(group);
		assertEquals(3, tree.getRowCount());
		assertSame(leaf2, elementAt(2));

		// Adding under an expanded group adds a row and leaves the group expanded.
		Node leaf3 = node("leaf3", group);
		box.addElement(leaf3);
		assertEquals(4, tree.getRowCount());
		assertTrue(tree.isExpanded(tree.getTreePath(group)));

		box.removeElement(leaf1);
		assertEquals(3, tree.getRowCount());
		assertSame(leaf3, elementAt(2));

		tree.collapse(group);
		assertEquals(1, tree.getRowCount());
		tree.expandAll();
		assertEquals(3, tree.getRowCount());
		tree.collapseAll();
		assertEquals(1, tree.getRowCount());
	}

	@Test
	public void lazyLoaderLoadsOnExpand() {
		// With no parent, lazy becomes a second top-level row.
		final Node lazy = new Node("lazy");
		final Set<Element> loaded = new HashSet<Element>();
		tree.setLazyLoader(new LazyLoader() {
			// Reporting lazy as a non-leaf gives it an expander before it has children, as checked
			// below.
			public boolean isLeaf(Element element) {
				return element != lazy;
			}

			public boolean isLoaded(Element element) {
				return element != lazy || loaded.contains(element);
			}

			public void load(Element element) {
				loaded.add(element);
				box.addElement(node("child", element));
			}
		});
		box.addElement(lazy);
		assertEquals(2, tree.getRowCount());
		assertFalse(tree.getModel().isLeaf(tree.getPathForRow(1).getLastPathComponent()));

		tree.expandPath(tree.getPathForRow(1));
		assertTrue(loaded.contains(lazy));
		assertEquals(3, tree.getRowCount());
		assertEquals("child", elementAt(2).getName());
	}

	@Test
	public void checkBoxesSelectInTheBox() {
		tree.setCheckableFilter(new CheckableFilter() {
			public boolean isCheckable(Element element) {
				return element.isEmpty();
			}
		});
		assertFalse(tree.isCheckable(group));
		assertTrue(tree.isCheckable(leaf1));
		tree.expandAll();

		// A press 2 pixels into a leaf row toggles that leaf, and each press keeps the other leaf
		// selected.
		press(1, 2);
		press(2, 2);
		assertTrue(leaf1.isSelected());
		assertTrue(leaf2.isSelected());
		assertEquals(2, tree.getSelectionCount());

		press(1, 2);
		assertFalse(leaf1.isSelected());
		assertTrue(leaf2.isSelected());

		// Hiding a selected leaf does not unselect it in the box.
		tree.collapse(group);
		assertTrue(leaf2.isSelected());

		// Selection flows both ways: clearing the box's model empties the tree, and selecting a
		// tree row puts group into the model.
		box.getSelectionModel().clearSelection();
		assertEquals(0, tree.getSelectionCount());
		tree.setSelectionPath(tree.getPathForRow(0));
		assertSame(group, box.getSelectionModel().lastElement());
	}

	@Test
	public void toggleModeKeepsOtherSelections() {
		tree.expandAll();
		// With mode 1, presses at 20 pixels toggle each row and keep the others selected.
		tree.setTTreeSelectionMode(1);
		press(0, 20);
		press(2, 20);
		assertTrue(group.isSelected());
		assertTrue(leaf2.isSelected());
		press(0, 20);
		assertFalse(group.isSelected());
		assertNull(tree.getTreePath(new Node("absent")));
	}

	/**
	 * Presses the mouse at x pixels into the node of the row.
	 */
	private void press(int row, int x) {
		// Aims at the row's vertical middle so the press cannot land in a neighbouring row.
		Rectangle bounds = tree.getRowBounds(row);
		TreePath path = tree.getPathForRow(row);
		assertTrue(path != null);
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, bounds.x + x, bounds.y + bounds.height / 2, 1, false, MouseEvent.BUTTON1));
	}
}
