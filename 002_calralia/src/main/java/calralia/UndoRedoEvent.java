package calralia;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

/**
 * One undoable move of some elements: the center locations (Point2D) before and after.
 */
public class UndoRedoEvent {

	private final Map<Element, Point2D> before;

	private final Map<Element, Point2D> after;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public UndoRedoEvent(Map before, Map after) {
		// Copied, so later changes to the caller's maps do not alter the recorded move; entries
		// must already be Element to Point2D.
		this.before = new HashMap<Element, Point2D>(before);
		this.after = new HashMap<Element, Point2D>(after);
	}
}
