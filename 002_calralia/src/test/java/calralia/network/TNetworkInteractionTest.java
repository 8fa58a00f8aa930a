/*
 * Drives a network view with synthetic mouse events on its canvas and checks their effect on a 40
 * by 40 node at (100, 100) with its label hidden. Dragging moves and selects the node, and filters
 * can forbid moving or selecting it. A press on empty space clears the selection, a rubber band
 * selects what it encloses, and lazy selection needs one gesture just to select. Every interaction
 * event type fired is recorded in order for the tests to inspect.
 */
package calralia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.junit.Before;
import org.junit.Test;

import calralia.Element;
import calralia.MovableFilter;
import calralia.ResizableNode;
import calralia.SelectableFilter;
import calralia.TDataBox;

public class TNetworkInteractionTest {

	private final TDataBox box = new TDataBox();

	private final TNetwork network = new TNetwork(box);

	/**
	 * Event types in the order the listener received them.
	 */
	private final List<Integer> types = new ArrayList<Integer>();

	private ResizableNode node;

	@Before
	public void setUp() {
		node = new ResizableNode("n");
		node.setSize(40, 40);
		node.setLocation(100, 100);
		node.putLabelVisible(false);
		box.addElement(node);
		network.addInteractionListener(new InteractionListener() {
			public void interactionPerformed(InteractionEvent e) {
				types.add(Integer.valueOf(e.getType()));
			}
		});
	}

	private void mouse(int id, int x, int y) {
		JComponent canvas = network.getCanvas();
		// Released events carry no button mask because the button is already up; press and drag
		// events carry button 1 down.
		int modifiers = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
		canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), modifiers, x, y, 1, false,
				MouseEvent.BUTTON1));
	}

	/** A second 20 x 20 node at (300, 300), in the box. */
	private ResizableNode otherNodeAt300() {
		ResizableNode other = new ResizableNode("o");
		other.setSize(20, 20);
		other.setLocation(300, 300);
		box.addElement(other);
		return other;
	}

	/**
	 * The drag goes through the midpoint before reaching the end, so two drag events are
	 * dispatched between the press and the release.
	 */
	private void drag(int fromX, int fromY, int toX, int toY) {
		mouse(MouseEvent.MOUSE_PRESSED, fromX, fromY);
		mouse(MouseEvent.MOUSE_DRAGGED, (fromX + toX) / 2, (fromY + toY) / 2);
		mouse(MouseEvent.MOUSE_DRAGGED, toX, toY);
		mouse(MouseEvent.MOUSE_RELEASED, toX, toY);
	}

	@Test
	public void draggingANodeMovesItAndFiresTheDragEvents() {
		// Pressing inside the node at (120, 120) and releasing at (150, 140) shifts it by (30,
		// 20), from (100, 100) to (130, 120).
		drag(120, 120, 150, 140);
		assertEquals(130.0, node.getX(), 0.001);
		assertEquals(120.0, node.getY(), 0.001);
		assertTrue(node.isSelected());
		// Only the ends of the event sequence are pinned; the events in between may vary.
		assertEquals(Integer.valueOf(InteractionEvent.ELEMENT_DRAGGING), types.get(0));
		assertEquals(Integer.valueOf(4), types.get(1));
		assertEquals(Integer.valueOf(5), types.get(types.size() - 2));
		assertEquals(Integer.valueOf(12), types.get(types.size() - 1));
		// The undo manager must be recording property changes again once the drag has ended.
		assertFalse(box.getUndoRedoManager().isIgnorePropertyChange());
	}

	@Test
	public void aMovableFilterThatForbidsMovingIsHonoured() {
		network.addMovableFilter(new MovableFilter() {
			public boolean isMovable(Element element) {
				return false;
			}
		});
		// With moving forbidden, the same gesture leaves the node at (100, 100) and fires neither
		// type 4 nor type 5.
		drag(120, 120, 150, 140);
		assertEquals(100.0, node.getX(), 0.001);
		assertEquals(100.0, node.getY(), 0.001);
		assertFalse(types.contains(Integer.valueOf(4)));
		assertFalse(types.contains(Integer.valueOf(5)));
		// a press that does not drag is a click and selects
		assertTrue(node.isSelected());
		assertTrue(types.contains(Integer.valueOf(InteractionEvent.ELEMENT_CLICKED)));
	}

	@Test
	public void aPressOnTheEmptyCanvasFiresType3AndClearsTheSelection() {
		node.setSelected(true);
		// (20, 20) lies outside the node, which spans 100 to 140 on both axes.
		mouse(MouseEvent.MOUSE_PRESSED, 20, 20);
		mouse(MouseEvent.MOUSE_RELEASED, 20, 20);
		assertEquals(Integer.valueOf(3), types.get(0));
		assertFalse(node.isSelected());
	}

	@Test
	public void rubberBandSelectsTheNodesInside() {
		ResizableNode other = otherNodeAt300();
		// The band from (50, 50) to (200, 200) encloses the node (100 to 140) but not the node at
		// 300, and the node itself is not moved.
		drag(50, 50, 200, 200);
		assertTrue(node.isSelected());
		assertFalse(other.isSelected());
		assertEquals(node.getX(), 100.0, 0.001);
	}

	@Test
	public void lazySelectionSelectsOnReleaseAndDragsOnlySelectedElements() {
		network.setInteractionMode(InteractionModeFactory.getDefaultLazySelectionMode(network));
		// In lazy mode, the first gesture only selects the node on release; the second, on the now
		// selected node, moves it by 30.
		drag(120, 120, 150, 140);
		assertEquals(100.0, node.getX(), 0.001);
		assertTrue(node.isSelected());
		drag(120, 120, 150, 140);
		assertEquals(130.0, node.getX(), 0.001);
	}

	@Test
	public void hitTestingUsesCanvasCoordinatesAndTheZoom() {
		assertSame(node, network.getElementPhysicalAt(new java.awt.Point(110, 110)));
		network.setZoom(2);
		// At zoom 2 the node covers 200 to 280 in canvas coordinates, so (220, 220) hits it and
		// (110, 110) misses.
		assertSame(node, network.getElementPhysicalAt(new java.awt.Point(220, 220)));
		assertEquals(null, network.getElementPhysicalAt(new java.awt.Point(110, 110)));
	}

	@Test
	public void draggingAnUnselectableNodeMovesNothing() {
		ResizableNode other = otherNodeAt300();
		// The other node is selected beforehand, which shows that dragging an unselectable node
		// does not carry the existing selection along.
		other.setSelected(true);
		network.addSelectableFilter(new SelectableFilter() {
			public boolean isSelectable(Element element) {
				return element != node;
			}
		});
		drag(120, 120, 150, 140);
		assertEquals(100.0, node.getX(), 0.001);
		assertEquals(300.0, other.getX(), 0.001);
	}
}
