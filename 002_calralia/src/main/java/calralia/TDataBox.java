package calralia;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The container of elements that every view shows.
 * <p>
 * Elements are kept in one ordered list; in the network a later element is drawn over an earlier
 * one of the same layer. The tree is the elements' own parent and children: the roots of a box
 * are its elements whose parent is null or not in the box, and siblings are ordered like the
 * parent's children (roots like the list). Reordering moves an element among its siblings and
 * carries its descendants along in the list.
 * <p>
 * IDs are unique within a box. The box listens to its elements and forwards every property change
 * to its element property listeners, with the element as source. Box events: DataBoxListener for
 * add, remove and clear; a property change "order" (and the client properties, prefixed like the
 * elements' ones) for its own listeners.
 */
public class TDataBox {

	/**
	 * Box order. It always holds the same elements as elementsByID.
	 */
	private final List<Element> elements = new ArrayList<Element>();

	/**
	 * Lookups compare by identity: an element with the same ID but a different instance is not in
	 * the box.
	 */
	private final Map<Object, Element> elementsByID = new HashMap<Object, Element>();

	private final DataBoxSelectionModel selectionModel = new DataBoxSelectionModel(this);

	private final LayerModel layerModel = new LayerModel();

	private final UndoRedoManager undoRedoManager = new UndoRedoManager();

	private AlarmPropagator alarmPropagator = new AlarmPropagator();

	private final List<DataBoxListener> dataBoxListeners = new ArrayList<DataBoxListener>();

	private final List<PropertyChangeListener> elementListeners = new ArrayList<PropertyChangeListener>();

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	private final Map<String, Object> clientProperties = new HashMap<String, Object>();

	private final PropertyChangeListener elementListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			elementPropertyChanged(evt);
		}
	};

	// ------------------------------------------------------------------ adding and removing

	/**
	 * Appends the element. Adding an element that is already in the box does nothing.
	 * 
	 * @throws IllegalArgumentException if another element of the box has the same ID
	 */
	public void addElement(Element element) {
		Element same = elementsByID.get(element.getID());
		// The same instance again is ignored, but a different element with this ID is rejected.
		if (same == element) {
			return;
		}
		if (same != null) {
			throw new IllegalArgumentException("The box already holds an element with ID " + element.getID());
		}
		// List and map are updated before boxAdded and the listeners run, so those already find
		// the element in the box.
		elements.add(element);
		elementsByID.put(element.getID(), element);
		element.boxAdded(this);
		// Attached after boxAdded, so changes fired during boxAdded are not forwarded.
		element.addPropertyChangeListener(elementListener);
		fireDataBoxEvent(element, true);
	}

	public void addElements(Collection<? extends Element> elements) {
		// Walks a copy, so a listener that changes the given collection does not break the loop.
		for (Element element : new ArrayList<Element>(elements)) {
			addElement(element);
		}
	}

	/**
	 * Adds the element and then its descendants, parents before children.
	 */
	public void addElementWithDescendant(Element element) {
		// The parent goes in first, so each child finds its parent already in the box. A clashing
		// ID throws partway, leaving the earlier elements added.
		addElement(element);
		for (Iterator<Element> it = element.children(); it.hasNext();) {
			addElementWithDescendant(it.next());
		}
	}

	/**
	 * Removes the element together with its descendants in the box and the links in the box that
	 * end at any of them; elementRemoved is sent for each, descendants first. Then the element
	 * leaves its parent (and its host, for a follower), so a parent no longer counts it; the
	 * descendants stay attached to it.
	 */
	public void removeElement(Element element) {
		// An element outside the box is left alone, parent included.
		if (!contains(element)) {
			return;
		}
		List<Element> removed = new ArrayList<Element>();
		// Everything is collected first, so the contains checks inside collectRemoved see the
		// whole box.
		collectRemoved(element, removed);
		// Deselection happens before any elementRemoved is sent.
		selectionModel.removeSelection(removed);
		for (Element e : removed) {
			// A listener of an earlier removal may already have taken this element out.
			if (contains(e)) {
				elements.remove(e);
				elementsByID.remove(e.getID());
				e.removePropertyChangeListener(elementListener);
				e.boxRemoved(this);
				fireDataBoxEvent(e, false);
			}
		}
		// Only the top element is detached; descendants keep their parents, so
		// addElementWithDescendant can restore the subtree.
		element.setParent(null);
		if (element instanceof Follower) {
			((Follower) element).setHost(null);
		}
	}

	/**
	 * Post order: links at a node, the node's descendants, then the node.
	 */
	private void collectRemoved(Element element, List<Element> removed) {
		// A child outside the box is skipped with its whole subtree, even if some of its
		// descendants are in the box.
		for (Iterator<Element> it = element.children(); it.hasNext();) {
			Element child = it.next();
			if (contains(child)) {
				collectRemoved(child, removed);
			}
		}
		if (element instanceof Node) {
			// Links come before their node, so elementRemoved for a link precedes the one for its
			// end. A link between two removed nodes is listed once.
			for (Link link : ((Node) element).getAllLinks()) {
				if (contains(link) && !removed.contains(link)) {
					removed.add(link);
				}
			}
		}
		if (!removed.contains(element)) {
			removed.add(element);
		}
	}

	/**
	 * Removes the children of the element (each with its descendants) but keeps the element.
	 */
	public void removeDescendant(Element element) {
		for (Iterator<Element> it = element.children(); it.hasNext();) {
			Element child = it.next();
			if (contains(child)) {
				removeElement(child);
			} else {
				// A child outside the box is only detached.
				child.setParent(null);
			}
		}
	}

	/**
	 * Empties the box at once and sends one elementsCleared. Parents, children and hosts are kept,
	 * so the elements can be added again as they were.
	 */
	public void clear() {
		selectionModel.clearSelection();
		// The list and map are emptied before boxRemoved runs, so every element already sees
		// itself out of the box.
		List<Element> old = new ArrayList<Element>(elements);
		elements.clear();
		elementsByID.clear();
		for (Element element : old) {
			element.removePropertyChangeListener(elementListener);
			element.boxRemoved(this);
		}
		// Clearing also drops the undo history.
		undoRedoManager.clear();
		// One event with no element stands for all removed elements.
		DataBoxEvent event = new DataBoxEvent(this, null);
		for (DataBoxListener listener : new ArrayList<DataBoxListener>(dataBoxListeners)) {
			listener.elementsCleared(event);
		}
	}

	// ------------------------------------------------------------------ queries

	public boolean contains(Element element) {
		// Null is never contained; elements are matched by identity through their ID.
		return element != null && elementsByID.get(element.getID()) == element;
	}

	public boolean containsByID(Object id) {
		return id != null && elementsByID.containsKey(id);
	}

	/**
	 * Null when no element of the box has this ID.
	 */
	public Element getElementByID(Object id) {
		return id == null ? null : elementsByID.get(id);
	}

	public int size() {
		return elements.size();
	}

	public boolean isEmpty() {
		return elements.isEmpty();
	}

	/*
	 * The collections below are copies, so the box may change while they are walked. They are raw,
	 * so that callers may assign them to a list or iterator of any element type.
	 */

	@SuppressWarnings("rawtypes")
	public Iterator iterator() {
		return getAllElements().iterator();
	}

	@SuppressWarnings("rawtypes")
	public Iterator iteratorReverse() {
		return getAllElementsReverse().iterator();
	}

	@SuppressWarnings("rawtypes")
	public List getAllElements() {
		return new ArrayList<Element>(elements);
	}

	@SuppressWarnings("rawtypes")
	public List getAllElementsReverse() {
		List<Element> list = new ArrayList<Element>(elements);
		Collections.reverse(list);
		return list;
	}

	/**
	 * The elements whose parent is null or not in the box, in box order.
	 */
	@SuppressWarnings("rawtypes")
	public List getRootElements() {
		List<Element> roots = new ArrayList<Element>();
		for (Element element : elements) {
			// contains(null) is false, so an element with no parent is a root.
			if (!contains(element.getParent())) {
				roots.add(element);
			}
		}
		return roots;
	}

	/**
	 * The elements in paint order: the top layer first, at the back, down to the bottom layer in
	 * front (so the scheduler's day cells on a layer above its jobs stay behind them), and in box
	 * order within a layer.
	 */
	public List<Element> getAllElementsByLayer() {
		List<Element> list = new ArrayList<Element>(elements);
		// The sort is stable, so box order is kept within a layer. With layer indexes 0 and 2, the
		// element on layer 2 sorts first.
		Collections.sort(list, new Comparator<Element>() {
			public int compare(Element e1, Element e2) {
				return layerModel.getLayerIndex(e2.getLayerID()) - layerModel.getLayerIndex(e1.getLayerID());
			}
		});
		return list;
	}

	public DataBoxSelectionModel getSelectionModel() {
		return selectionModel;
	}

	/**
	 * Iterates over the selection, as {@link DataBoxSelectionModel#selection()}.
	 */
	@SuppressWarnings("rawtypes")
	public Iterator selection() {
		return selectionModel.selection();
	}

	public LayerModel getLayerModel() {
		return layerModel;
	}

	public UndoRedoManager getUndoRedoManager() {
		return undoRedoManager;
	}

	public AlarmPropagator getAlarmPropagator() {
		return alarmPropagator;
	}

	/**
	 * Null stops alarms from propagating to parents.
	 */
	public void setAlarmPropagator(AlarmPropagator alarmPropagator) {
		this.alarmPropagator = alarmPropagator;
	}

	// ------------------------------------------------------------------ order

	/**
	 * Moves the element to the index among its siblings (counted after taking it out), with its
	 * descendants. Fires "order" when something moved.
	 */
	public void moveTo(int index, Element element) {
		if (!contains(element)) {
			return;
		}
		List<Element> siblings = getSiblings(element);
		// Position before removal. After removal the index is counted among the others: with
		// siblings A, B, C, moveTo(2, A) puts A after C.
		int oldIndex = siblings.indexOf(element);
		siblings.remove(oldIndex);
		// Clamped to the range: -1 becomes 0, and 9 with two other siblings becomes 2.
		index = Math.max(0, Math.min(index, siblings.size()));
		// Nothing moved, so no "order" event is fired.
		if (index == oldIndex) {
			return;
		}
		// A lone element has already returned above, so at least one of next and previous is
		// non-null.
		Element next = index < siblings.size() ? siblings.get(index) : null;
		Element previous = index > 0 ? siblings.get(index - 1) : null;
		Element parent = element.getParent();
		// Roots are ordered by the list alone; only a parent in the box keeps its own child order.
		if (contains(parent)) {
			parent.moveChildBefore(element, next);
		}
		// The subtree moves as one block in its current order. Example: list [A, a1, B] with a1
		// under A; moveTo(1, A) yields [B, A, a1].
		List<Element> block = getSubtree(element);
		elements.removeAll(block);
		int position;
		// Goes before the first element of next's subtree, otherwise after the last element of
		// previous's subtree. The indexes are taken after the block was removed.
		if (next != null) {
			position = elements.size();
			for (Element e : getSubtree(next)) {
				position = Math.min(position, elements.indexOf(e));
			}
		} else {
			position = 0;
			for (Element e : getSubtree(previous)) {
				position = Math.max(position, elements.indexOf(e) + 1);
			}
		}
		elements.addAll(position, block);
		// The old value is null, so the event always fires.
		changeSupport.firePropertyChange("order", null, element);
	}

	/**
	 * Makes the element the first of its siblings.
	 */
	public void moveToTop(Element element) {
		moveTo(0, element);
	}

	/**
	 * Makes the element the last of its siblings.
	 */
	public void moveToBottom(Element element) {
		if (contains(element)) {
			// Size minus one, because moveTo counts the index after taking the element out.
			moveTo(getSiblings(element).size() - 1, element);
		}
	}

	/**
	 * Swaps the element with the sibling before it.
	 */
	public void moveToUp(Element element) {
		if (contains(element)) {
			int index = getSiblings(element).indexOf(element);
			if (index > 0) {
				moveTo(index - 1, element);
			}
		}
	}

	/**
	 * Swaps the element with the sibling after it.
	 */
	public void moveToDown(Element element) {
		if (contains(element)) {
			// For the last sibling the index is clamped back to where it was, so nothing moves.
			moveTo(getSiblings(element).indexOf(element) + 1, element);
		}
	}

	/**
	 * The element and its siblings in the box, in order.
	 */
	@SuppressWarnings("unchecked")
	private List<Element> getSiblings(Element element) {
		Element parent = element.getParent();
		if (!contains(parent)) {
			return getRootElements();
		}
		List<Element> siblings = new ArrayList<Element>();
		for (Element child : parent.getChildren()) {
			if (contains(child)) {
				siblings.add(child);
			}
		}
		return siblings;
	}

	/**
	 * The element and its descendants in the box, in box order.
	 */
	private List<Element> getSubtree(Element element) {
		List<Element> subtree = new ArrayList<Element>();
		for (Element e : elements) {
			// Walks up the parent chain, so the element itself is included in its subtree.
			for (Element p = e; p != null; p = p.getParent()) {
				if (p == element) {
					subtree.add(e);
					break;
				}
			}
		}
		return subtree;
	}

	// ------------------------------------------------------------------ listeners and properties

	public void addDataBoxListener(DataBoxListener listener) {
		dataBoxListeners.add(listener);
	}

	public void removeDataBoxListener(DataBoxListener listener) {
		dataBoxListeners.remove(listener);
	}

	/**
	 * Hears every property change of every element in the box.
	 */
	public void addElementPropertyChangeListener(PropertyChangeListener listener) {
		elementListeners.add(listener);
	}

	public void removeElementPropertyChangeListener(PropertyChangeListener listener) {
		elementListeners.remove(listener);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public Object getClientProperty(String key) {
		return clientProperties.get(key);
	}

	/**
	 * A null value removes the property.
	 */
	public void putClientProperty(String key, Object value) {
		// The old value comes from the map. Setting a value equal to the current one fires no
		// event.
		Object old = value == null ? clientProperties.remove(key) : clientProperties.put(key, value);
		changeSupport.firePropertyChange(CalraLiaConst.CLIENT_PROPERTY_PREFIX + key, old, value);
	}

	private void elementPropertyChanged(PropertyChangeEvent evt) {
		// Propagation runs before the undo manager and the element listeners receive the event.
		if ("alarmState".equals(evt.getPropertyName()) && alarmPropagator != null) {
			alarmPropagator.propagate((Element) evt.getSource());
		}
		undoRedoManager.elementPropertyChange(evt);
		// Walks a copy, so listeners may add or remove listeners while being notified.
		for (PropertyChangeListener listener : new ArrayList<PropertyChangeListener>(elementListeners)) {
			listener.propertyChange(evt);
		}
	}

	private void fireDataBoxEvent(Element element, boolean added) {
		DataBoxEvent event = new DataBoxEvent(this, element);
		// Walks a copy, so listeners may add or remove listeners while being notified.
		for (DataBoxListener listener : new ArrayList<DataBoxListener>(dataBoxListeners)) {
			if (added) {
				listener.elementAdded(event);
			} else {
				listener.elementRemoved(event);
			}
		}
	}
}
