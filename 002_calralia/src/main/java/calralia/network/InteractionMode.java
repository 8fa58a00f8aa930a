package calralia.network;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import calralia.network.inputhandler.InputHandler;

/**
 * The input handlers that together decide what the mouse does on a network's canvas. A left press
 * is offered to the handlers by falling priority; the first that accepts it gets the drag and
 * the release.
 */
public class InteractionMode {

	private final List<InputHandler> handlers;

	public InteractionMode(InputHandler[] handlers) {
		List<InputHandler> list = new ArrayList<InputHandler>(Arrays.asList(handlers));
		// Null entries are dropped.
		list.removeAll(Collections.singleton(null));
		// Highest priority first; the sort is stable, so equal priorities keep the given order.
		Collections.sort(list, new Comparator<InputHandler>() {
			public int compare(InputHandler a, InputHandler b) {
				return b.getPriority() - a.getPriority();
			}
		});
		// Read-only, so the order cannot change after construction.
		this.handlers = Collections.unmodifiableList(list);
	}

	/**
	 * The handlers by falling priority.
	 */
	public List<InputHandler> getHandlers() {
		return handlers;
	}
}
