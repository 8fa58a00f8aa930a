package calralia;

import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.LinkedList;

/**
 * The move history of a box. Each "location" change of an element in the box is recorded as one
 * event, unless property changes are ignored: code that moves many elements at once (a layout, a
 * drag) ignores them meanwhile and adds one {@link UndoRedoEvent} for the whole move. Holds the
 * last {@link #LIMIT} events.
 */
public class UndoRedoManager {

	public static final int LIMIT = 100;

	private final LinkedList<UndoRedoEvent> undoEvents = new LinkedList<UndoRedoEvent>();

	private boolean ignorePropertyChange = false;

	public boolean isIgnorePropertyChange() {
		return ignorePropertyChange;
	}

	public void setIgnorePropertyChange(boolean ignore) {
		this.ignorePropertyChange = ignore;
	}

	public void addEvent(UndoRedoEvent event) {
		undoEvents.addLast(event);
		// Drops the oldest event, so at most LIMIT (100) events are kept.
		if (undoEvents.size() > LIMIT) {
			undoEvents.removeFirst();
		}
	}

	public void clear() {
		undoEvents.clear();
	}

	/**
	 * Called by the box for every property change of its elements.
	 */
	void elementPropertyChange(PropertyChangeEvent evt) {
		// Only location changes are recorded, and none while a bulk move has property changes
		// switched off.
		if (ignorePropertyChange || !"location".equals(evt.getPropertyName())) {
			return;
		}
		Element element = (Element) evt.getSource();
		Point2D old = (Point2D) evt.getOldValue();
		Point2D now = (Point2D) evt.getNewValue();
		// The change carries top-left locations, and half the current size turns them into
		// centers. Example: location (10, 20) and size 40x30 give center (30, 35).
		double dx = element.getWidth() / 2.0;
		double dy = element.getHeight() / 2.0;
		addEvent(new UndoRedoEvent(
				Collections.singletonMap(element, new Point2D.Double(old.getX() + dx, old.getY() + dy)),
				Collections.singletonMap(element, new Point2D.Double(now.getX() + dx, now.getY() + dy))));
	}
}
