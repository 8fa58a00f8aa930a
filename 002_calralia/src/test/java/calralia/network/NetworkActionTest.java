/*
 * Tests the layout-editing actions of a network view. Each action is run directly with a bare
 * ActionEvent and acts on the box's current selection, moving or resizing the selected resizable
 * nodes. Nodes come from a helper that fixes their height at 20.
 */
package calralia.network;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import org.junit.Test;

import calralia.Link;
import calralia.ResizableNode;
import calralia.TDataBox;
import calralia.network.action.AlignLeftAction;
import calralia.network.action.AlignTopAction;
import calralia.network.action.EvenVSpaceAction;
import calralia.network.action.SameWidthAction;

public class NetworkActionTest {

	private final TDataBox box = new TDataBox();

	private final TNetwork network = new TNetwork(box);

	/**
	 * Creates a node with the given id, width and location and a height of 20, then adds it to the
	 * box.
	 */
	private ResizableNode node(String id, int x, int y, int width) {
		ResizableNode node = new ResizableNode(id);
		node.setSize(width, 20);
		node.setLocation(x, y);
		box.addElement(node);
		return node;
	}

	@Test
	public void alignActionsLineUpTheSelection() {
		ResizableNode a = node("a", 40, 10, 30);
		ResizableNode b = node("b", 90, 60, 50);
		ResizableNode c = node("c", 140, 30, 20);
		ResizableNode other = node("other", 5, 5, 20);
		box.getSelectionModel().setSelection(Arrays.asList(a, b, c));
		// Align left moves every selected node to x 40, the x of a, which is both the first
		// selected node and the leftmost one; the y values stay.
		new AlignLeftAction(network).actionPerformed(new ActionEvent(this, 0, null));
		assertEquals(40, a.getLocation().x);
		assertEquals(40, b.getLocation().x);
		assertEquals(40, c.getLocation().x);
		assertEquals(60, b.getLocation().y);
		// Align top then brings all three to y 10, again a's value, while the unselected node
		// keeps its place.
		new AlignTopAction(network).actionPerformed(new ActionEvent(this, 0, null));
		assertEquals(10, a.getLocation().y);
		assertEquals(10, b.getLocation().y);
		assertEquals(10, c.getLocation().y);
		assertEquals(5, other.getLocation().x);
	}

	@Test
	public void sameWidthTakesTheWidthOfTheLastSelected() {
		ResizableNode a = node("a", 0, 0, 30);
		ResizableNode b = node("b", 0, 50, 70);
		box.getSelectionModel().setSelection(Arrays.asList(a, b));
		// b is last in the selection, so a takes b's width of 70 and keeps its own height of 20.
		new SameWidthAction(network).actionPerformed(new ActionEvent(this, 0, null));
		assertEquals(70, a.getWidth());
		assertEquals(20, a.getHeight());
	}

	@Test
	public void evenVerticalSpaceKeepsTheEndsWithALinkSelected() {
		ResizableNode a = node("a", 0, 0, 30);
		ResizableNode b = node("b", 0, 30, 30);
		ResizableNode c = node("c", 0, 100, 30);
		Link link = new Link("l", a, b);
		box.addElement(link);
		// The link is in the selection but has no effect. Of the three nodes, the top (0) and the
		// bottom (100) stay put, and b moves to the midpoint 50, leaving equal gaps of 50.
		box.getSelectionModel().setSelection(Arrays.asList(a, link, b, c));
		new EvenVSpaceAction(network).actionPerformed(new ActionEvent(this, 0, null));
		assertEquals(0, a.getLocation().y);
		assertEquals(50, b.getLocation().y);
		assertEquals(100, c.getLocation().y);
	}
}
