package calralia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The selected elements of one box, in the order they were selected. Only elements in the box can
 * be selected; removing an element from the box deselects it. Each call that changes the selection
 * sends one {@link DataBoxSelectionEvent}.
 */
public class DataBoxSelectionModel {

	private final TDataBox box;

	/**
	 * Keeps selection order. Removing and then adding again moves an element to the end.
	 */
	private final LinkedHashSet<Element> selection = new LinkedHashSet<Element>();

	private final List<DataBoxSelectionListener> listeners = new ArrayList<DataBoxSelectionListener>();

	public DataBoxSelectionModel(TDataBox box) {
		this.box = box;
	}

	public TDataBox getDataBox() {
		return box;
	}

	public int size() {
		return selection.size();
	}

	public boolean isEmpty() {
		return selection.isEmpty();
	}

	public boolean contains(Element element) {
		return selection.contains(element);
	}

	/**
	 * The element selected first, or null.
	 */
	public Element firstElement() {
		return selection.isEmpty() ? null : selection.iterator().next();
	}

	/**
	 * The element selected last, or null.
	 */
	public Element lastElement() {
		// Walks the whole set, since LinkedHashSet has no direct last.
		Element last = null;
		for (Element element : selection) {
			last = element;
		}
		return last;
	}

	/**
	 * Iterates over a copy of the selection, in selection order. Raw, so that callers may assign it
	 * to an iterator of any element type.
	 */
	@SuppressWarnings("rawtypes")
	public java.util.Iterator selection() {
		// A copy, so that the selection may change while the caller iterates.
		return getAllSelectedElement().iterator();
	}

	/**
	 * A copy of the selection, in selection order.
	 */
	@SuppressWarnings("rawtypes")
	public List getAllSelectedElement() {
		return new ArrayList<Element>(selection);
	}

	/**
	 * Adds the element to the selection; selecting it again makes it the last element.
	 */
	public void appendSelection(Element element) {
		appendSelection(Collections.singletonList(element));
	}

	public void appendSelection(Collection<? extends Element> elements) {
		List<Element> changed = new ArrayList<Element>();
		for (Element element : elements) {
			// Null elements and elements outside the box are skipped without notice.
			if (element != null && box.contains(element)) {
				// Selecting an element again moves it to the end but is not reported. If only the
				// order changes, no event is sent.
				boolean added = !selection.remove(element);
				selection.add(element);
				if (added) {
					changed.add(element);
				}
			}
		}
		fire(changed);
	}

	public void removeSelection(Element element) {
		removeSelection(Collections.singletonList(element));
	}

	public void removeSelection(Collection<? extends Element> elements) {
		List<Element> changed = new ArrayList<Element>();
		for (Element element : elements) {
			if (selection.remove(element)) {
				changed.add(element);
			}
		}
		fire(changed);
	}

	/**
	 * Makes the element the only selected one; null clears the selection.
	 */
	public void setSelection(Element element) {
		setSelection(element == null ? Collections.<Element> emptyList() : Collections.singletonList(element));
	}

	public void setSelection(Collection<? extends Element> elements) {
		List<Element> changed = new ArrayList<Element>();
		List<Element> wanted = new ArrayList<Element>();
		for (Element element : elements) {
			if (element != null && box.contains(element)) {
				wanted.add(element);
			}
		}
		// Removals are reported before additions. Afterwards the selection order is the order of
		// the elements passed in.
		for (Element element : new ArrayList<Element>(selection)) {
			if (!wanted.contains(element)) {
				selection.remove(element);
				changed.add(element);
			}
		}
		for (Element element : wanted) {
			// A duplicate in the input is found already selected, so it is reported once.
			boolean added = !selection.remove(element);
			selection.add(element);
			if (added) {
				changed.add(element);
			}
		}
		fire(changed);
	}

	public void clearSelection() {
		// Copied because removeSelection changes the set it would otherwise iterate.
		removeSelection(new ArrayList<Element>(selection));
	}

	public void addDataBoxSelectionListener(DataBoxSelectionListener listener) {
		listeners.add(listener);
	}

	public void removeDataBoxSelectionListener(DataBoxSelectionListener listener) {
		listeners.remove(listener);
	}

	private void fire(List<Element> changed) {
		// No event when nothing changed.
		if (changed.isEmpty()) {
			return;
		}
		DataBoxSelectionEvent event = new DataBoxSelectionEvent(this, changed);
		// Copied so that a listener may add or remove listeners while being notified.
		for (DataBoxSelectionListener listener : new ArrayList<DataBoxSelectionListener>(listeners)) {
			listener.selectionChanged(event);
		}
	}
}
