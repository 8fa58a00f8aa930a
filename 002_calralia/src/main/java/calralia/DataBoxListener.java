package calralia;

import java.util.EventListener;

/**
 * Notified when elements are added to or removed from a data box, or when the box is cleared.
 */
public interface DataBoxListener extends EventListener {

	/**
	 * One call per element; the event carries the element added or removed.
	 */
	void elementAdded(DataBoxEvent e);

	void elementRemoved(DataBoxEvent e);

	/**
	 * The box was emptied at once; no elementRemoved events are sent for its elements.
	 */
	void elementsCleared(DataBoxEvent e);
}
