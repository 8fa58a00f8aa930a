/*
 * Unit tests of TDataBox and of the elements held in it. Each test runs on a new instance, so the
 * box and the events list in the fields start empty. The tests cover lookup by id, duplicate ids,
 * reordering of roots and children, selection events, removal of parents with their followers and
 * links, clear, followers moving with their hosts, forwarding of property changes and paint order
 * by layer. Listeners write short strings into events, and each test compares the whole list,
 * which checks both what was reported and the order of the reports.
 */
package calralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TDataBoxTest {

	private final TDataBox box = new TDataBox();

	private final List<String> events = new ArrayList<String>();

	/**
	 * The name is the id as text, so names() can print it; Integer 7 gives "7".
	 */
	private Node node(Object id) {
		Node node = new Node(id);
		node.setName(String.valueOf(id));
		return node;
	}

	/**
	 * Casts each entry to Element, so the list must hold only elements.
	 */
	private List<String> names(List<?> elements) {
		List<String> names = new ArrayList<String>();
		for (Object element : elements) {
			names.add(((Element) element).getName());
		}
		return names;
	}

	@Test
	public void looksUpByIdAndRefusesDuplicateIds() {
		Node a = node("a");
		Node seven = node(Integer.valueOf(7));
		box.addElement(a);
		box.addElement(seven);
		// Adding the same instance again is ignored and the size stays 2, while a different node
		// with an existing id throws, as checked below.
		box.addElement(a);
		assertSame(a, box.getElementByID("a"));
		assertSame(seven, box.getElementByID(Integer.valueOf(7)));
		assertTrue(box.containsByID("a"));
		assertNull(box.getElementByID("b"));
		assertEquals(2, box.size());
		try {
			box.addElement(node("a"));
			throw new AssertionError("duplicate ID accepted");
		} catch (IllegalArgumentException expected) {
			assertEquals(2, box.size());
		}
		// A Follower made without an id gets a generated String id no longer than 44 characters,
		// and two instances get different ids.
		String generated = (String) new Follower().getID();
		assertTrue(generated.length() <= 44);
		assertNotEquals(generated, new Follower().getID());
	}

	@Test
	public void reorderCarriesChildrenAlong() {
		Node a = node("a");
		Node a1 = node("a1");
		Node a2 = node("a2");
		Node b = node("b");
		Node b1 = node("b1");
		a1.setParent(a);
		a2.setParent(a);
		b1.setParent(b);
		box.addElementWithDescendant(a);
		box.addElementWithDescendant(b);
		assertEquals(Arrays.asList("a", "b"), names(box.getRootElements()));

		// Moving a root carries its children with it in the flat list, so b1 follows b.
		box.moveToTop(b);
		assertEquals(Arrays.asList("b", "b1", "a", "a1", "a2"), names(box.getAllElements()));
		// On a child, moveToBottom reorders only among its siblings, and the flat list follows
		// that order.
		box.moveToBottom(a1);
		assertEquals(Arrays.asList("a2", "a1"), names(a.getChildren()));
		assertEquals(Arrays.asList("b", "b1", "a", "a2", "a1"), names(box.getAllElements()));
		// Moving a1 up one place puts it back in front of a2.
		box.moveToUp(a1);
		assertEquals(Arrays.asList("a1", "a2"), names(a.getChildren()));
		// index counted after taking the element out: the first root moves behind the second
		box.moveTo(1, b);
		assertEquals(Arrays.asList("a", "a1", "a2", "b", "b1"), names(box.getAllElements()));
	}

	@Test
	public void selectionFiresOncePerChangeAndFollowsRemoval() {
		Node a = node("a");
		Node b = node("b");
		box.addElement(a);
		box.addElement(b);
		box.getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener() {
			public void selectionChanged(DataBoxSelectionEvent e) {
				events.add(e.getBoxSelectionModel().size() + ":" + names(e.getElements()));
			}
		});
		// Each selection fires one event carrying the new selection size and the elements that
		// changed.
		a.setSelected(true);
		b.setSelected(true);
		assertSame(b, box.getSelectionModel().lastElement());
		assertTrue(a.isSelected());
		// Replacing the selection with a reports only b, the element that left, leaving a size of
		// 1.
		box.getSelectionModel().setSelection(a);
		// Removing a selected element deselects it and reports it, giving a size of 0.
		box.removeElement(a);
		// A node outside the box is selected without any event from this box's model.
		node("c").setSelected(true);
		assertEquals(Arrays.asList("1:[a]", "2:[b]", "1:[b]", "0:[a]"), events);
		assertFalse(a.isSelected());
	}

	@Test
	public void removingAParentRemovesItsDescendantsAndDetachesIt() {
		// Both jobs use day as their parent and their host.
		Follower day = new Follower("day");
		Follower job1 = new Follower("job1");
		Follower job2 = new Follower("job2");
		for (Follower job : Arrays.asList(job1, job2)) {
			job.setParent(day);
			job.setHost(day);
		}
		Node other = node("other");
		Link link = new Link(day, other);
		box.addElementWithDescendant(day);
		box.addElement(other);
		box.addElement(link);
		assertEquals(Arrays.asList(link), other.getAllLinks());
		box.addDataBoxListener(new DataBoxListener() {
			public void elementAdded(DataBoxEvent e) {
			}

			public void elementRemoved(DataBoxEvent e) {
				Element parent = e.getElement().getParent();
				events.add(e.getElement().getID() + "@" + (parent == null ? "" : parent.getID()));
			}

			public void elementsCleared(DataBoxEvent e) {
			}
		});

		// Removing one child from the box detaches it from its parent and its host.
		box.removeElement(job1);
		assertEquals(Arrays.asList(job2), day.getAllFollowers());
		assertEquals(1, day.childrenSize());
		assertNull(job1.getParent());

		box.removeElement(day);
		// The expected order: the children first, each still pointing at day while its event
		// fires, then the link at day, then day itself.
		assertEquals(Arrays.asList("job1@day", "job2@day", link.getID() + "@", "day@"), events);
		assertEquals(Arrays.asList("other"), names(box.getAllElements()));
		assertTrue(other.getAllLinks().isEmpty());
		// the removed subtree stays whole, so it can come back
		assertSame(day, job2.getParent());
		box.addElementWithDescendant(day);
		assertEquals(3, box.size());
	}

	@Test
	public void clearKeepsTheHierarchy() {
		Node root = node("root");
		node("child").setParent(root);
		box.addElementWithDescendant(root);
		// Copied so the test keeps the root after clear.
		List<?> roots = new ArrayList<Object>(box.getRootElements());
		box.clear();
		assertTrue(box.isEmpty());
		// Adding the root back brings the child back too, so clear left the parent link in place.
		box.addElementWithDescendant((Element) roots.get(0));
		assertEquals(Arrays.asList("root", "child"), names(box.getAllElements()));
	}

	@Test
	public void hostsMoveTheirFollowers() {
		Node host = node("host");
		Follower follower = new Follower("f");
		Follower followerOfFollower = new Follower("ff");
		// Follower chain: ff follows f, which follows host.
		follower.setHost(host);
		followerOfFollower.setHost(follower);
		follower.setLocation(10, 10);
		followerOfFollower.setLocation(20, 20);
		// The follower goes from (10, 10) to (15, 5), the same shift as the host.
		host.setLocation(5, -5);
		assertEquals(15.0, follower.getX(), 0);
		assertEquals(5.0, follower.getY(), 0);
		// The shift reaches the follower of a follower too: 20 becomes 25.
		assertEquals(25.0, followerOfFollower.getX(), 0);
		// Moving a follower leaves its own host where it was.
		followerOfFollower.setLocation(0, 0);
		assertEquals(15.0, follower.getX(), 0);
	}

	@Test
	public void forwardsElementEventsWithPrefixedClientPropertyNames() {
		Node a = node("a");
		box.addElement(a);
		box.addElementPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Records the id, the name given by CalraLiaUtil and whether the raw event name
				// equals that name.
				events.add(((Element) evt.getSource()).getID() + ":" + CalraLiaUtil.getPropertyName(evt) + ":"
						+ evt.getPropertyName().equals(CalraLiaUtil.getPropertyName(evt)));
			}
		});
		// Client properties and body color arrive under a raw name that differs from the reported
		// one; the plain "checked" change arrives unchanged.
		a.putClientProperty("bb2.qty", Integer.valueOf(1));
		a.putBodyColor(java.awt.Color.red);
		a.firePropertyChange("checked", Boolean.FALSE, Boolean.TRUE);
		// After removal the rename to "gone" is no longer forwarded.
		box.removeElement(a);
		a.setName("gone");
		assertEquals(Arrays.asList("a:bb2.qty:false", "a:body.color:false", "a:checked:true"), events);
	}

	@Test
	public void layersOrderThePaint() {
		Node link = node("l");
		Node seq = node("s");
		Node plain = node("p");
		link.setLayerID("link");
		seq.setLayerID("seq");
		box.addElements(Arrays.asList(link, seq, plain));
		box.getLayerModel().addLayer(new Layer("seq"));
		box.getLayerModel().addLayer(new Layer("link"));
		// The test relies on a new Layer with the same id standing for the one already added.
		box.getLayerModel().moveToBottom(new Layer("seq"));
		assertEquals(Arrays.asList("l", "p", "s"), names(box.getAllElementsByLayer()));
	}
}
