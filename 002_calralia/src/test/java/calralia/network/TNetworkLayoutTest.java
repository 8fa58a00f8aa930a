/*
 * Checks the automatic layouts of a network view on a small linked graph whose nodes all start at
 * the origin. Each layout type must spread the nodes so that no two bounds overlap. A tree layout
 * must rank children below their parent.
 */
package calralia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import calralia.Link;
import calralia.Node;
import calralia.TDataBox;

public class TNetworkLayoutTest {

	private final TDataBox box = new TDataBox();

	private final TNetwork network = new TNetwork(box);

	private List<Node> nodes(int count) {
		List<Node> nodes = new ArrayList<Node>();
		for (int i = 0; i < count; i++) {
			Node node = new Node("n" + i);
			node.setName("Node " + i);
			node.setLocation(0, 0);
			box.addElement(node);
			nodes.add(node);
		}
		for (int i = 1; i < count; i++) {
			// Links node i to node (i-1)/2, which forms a binary tree: with 7 nodes, n1 and n2
			// hang off n0, and n3 and n4 hang off n1.
			box.addElement(new Link("l" + i, nodes.get((i - 1) / 2), nodes.get(i)));
		}
		// The extra link from the last node back to n0 closes a cycle.
		box.addElement(new Link("extra", nodes.get(count - 1), nodes.get(0)));
		return nodes;
	}

	@Test
	public void organicLayoutLeavesNoTwoNodesOnTheSameSpot() {
		List<Node> nodes = nodes(12);
		network.doLayout(7, false);
		for (int i = 0; i < nodes.size(); i++) {
			Rectangle a = network.getElementBounds(nodes.get(i));
			// Besides not overlapping, the bounds must stay at non-negative coordinates.
			assertTrue(a.x >= 0 && a.y >= 0);
			for (int j = i + 1; j < nodes.size(); j++) {
				Rectangle b = network.getElementBounds(nodes.get(j));
				assertFalse(nodes.get(i) + " and " + nodes.get(j) + " overlap", a.intersects(b));
				assertFalse(nodes.get(i).getCenterLocation().equals(nodes.get(j).getCenterLocation()));
			}
		}
		assertFalse(box.getUndoRedoManager().isIgnorePropertyChange());
	}

	@Test
	public void theOtherLayoutTypesSeparateTheNodesToo() {
		List<Node> nodes = nodes(7);
		for (int type : new int[] { 1, 2, 3, 4, 5, 6 }) {
			for (Node node : nodes) {
				// Each type starts from the same state, with every node stacked at the origin.
				node.setLocation(0, 0);
			}
			network.doLayout(type, false);
			for (int i = 0; i < nodes.size(); i++) {
				for (int j = i + 1; j < nodes.size(); j++) {
					assertFalse("type " + type, nodes.get(i).getBounds().intersects(nodes.get(j).getBounds()));
				}
			}
		}
	}

	@Test
	public void aTreeLayoutPutsChildrenBelowTheirParent() {
		List<Node> nodes = nodes(3);
		// Without the extra link the graph is a pure tree: n0 with the children n1 and n2.
		box.removeElement(box.getElementByID("extra"));
		network.doLayout(2, false);
		assertTrue(nodes.get(1).getY() > nodes.get(0).getY());
		// The two children share a level to within half a pixel.
		assertEquals(nodes.get(1).getY(), nodes.get(2).getY(), 0.5);
	}
}
