/*
 * Keeps the state of one gesture across pressed, dragged and released. pressed either picks a
 * resize handle of a selected resizable node, or records the pressed element and any deferred
 * selection change. dragged then resizes, or moves the captured start locations by the mouse
 * offset once past a threshold. released commits the undo event or applies the deferred selection.
 * Undo property recording is suspended from the drag start until release or Escape, and reset
 * clears all gesture fields at every press and release.
 */
package calralia.network.inputhandler;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import calralia.DataBoxSelectionModel;
import calralia.Element;
import calralia.Follower;
import calralia.Group;
import calralia.Link;
import calralia.Node;
import calralia.ResizableNode;
import calralia.UndoRedoEvent;
import calralia.UndoRedoManager;
import calralia.network.InteractionEvent;
import calralia.network.TNetwork;
import calralia.network.ui.ElementUI;

/**
 * Selecting and moving: a press on an element selects it (Ctrl toggles, Shift adds), a drag moves
 * the selected elements the network's movable filters allow, and a drag on a resize handle of a
 * selected resizable node resizes it. Escape cancels a drag. A drag sends
 * {@link InteractionEvent#ELEMENT_DRAGGING} for every move, then
 * {@link InteractionEvent#ELEMENT_DRAG_FINISHED} and {@link InteractionEvent#ELEMENT_DRAG_ENDED}
 * on release; the whole move is one undo event.
 */
public class DefaultInputHandler extends InputHandler {

	/**
	 * Distance in canvas pixels the mouse must travel from the press before a move starts; shorter
	 * gestures stay clicks.
	 */
	private static final int DRAG_THRESHOLD = 3;

	/**
	 * Indexed by the handle number getResizeHandleAt returns, from top left going clockwise.
	 */
	private static final int[] HANDLE_CURSORS = { Cursor.NW_RESIZE_CURSOR, Cursor.N_RESIZE_CURSOR,
			Cursor.NE_RESIZE_CURSOR, Cursor.E_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR,
			Cursor.SW_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR };

	private final boolean lazySelection;

	private Point pressPoint;

	private Element pressedElement;

	/** Lazy mode: the element to select on release. */
	private Element pendingSelection;

	/** Ctrl pressed on a selected element: deselect it on release unless dragged. */
	private Element pendingDeselection;

	/**
	 * True once startDrag succeeded; from then on dragStarts holds the elements being moved.
	 */
	private boolean dragging;

	/**
	 * Set when the press or the drag start found nothing to move, so the rest of the gesture's
	 * drags do nothing.
	 */
	private boolean dragRefused;

	/**
	 * Each moving element's location at drag start; Escape restores these and finishDrag derives
	 * the undo event's "before" side from them.
	 */
	private final Map<Element, Point2D> dragStarts = new LinkedHashMap<Element, Point2D>();

	private ResizableNode resized;

	/**
	 * -1 while no resize is in progress.
	 */
	private int resizeHandle = -1;

	/**
	 * Bounds at the press; every drag recomputes from these, not from the current bounds, so
	 * rounding never accumulates.
	 */
	private Rectangle resizeStart;

	/**
	 * Set when moved shows a handle cursor, so the default cursor is restored once and other
	 * cursors are left alone.
	 */
	private boolean cursorChanged;

	public DefaultInputHandler(TNetwork network) {
		this(network, false);
	}

	/**
	 * @param lazySelection see {@link calralia.network.InteractionModeFactory#getDefaultLazySelectionMode}
	 */
	public DefaultInputHandler(TNetwork network, boolean lazySelection) {
		super(network);
		this.lazySelection = lazySelection;
	}

	public int getPriority() {
		return 10;
	}

	public boolean pressed(MouseEvent e) {
		// Clears leftovers from a gesture whose release never arrived.
		reset();
		DataBoxSelectionModel selection = network.getDataBox().getSelectionModel();
		Point2D p = network.toModel(e.getPoint());
		// Handles of already selected nodes are checked before any element under the point, so a
		// handle lying over another element still resizes.
		for (Object o : selection.getAllSelectedElement()) {
			Element element = (Element) o;
			if (element instanceof ResizableNode && network.isResizable(element) && network.isVisible(element)) {
				int handle = network.getElementUI(element).getResizeHandleAt(p);
				if (handle >= 0) {
					resized = (ResizableNode) element;
					resizeHandle = handle;
					resizeStart = element.getBounds();
					pressPoint = e.getPoint();
					return true;
				}
			}
		}
		Element element = network.getElementPhysicalAt(e.getPoint());
		if (element == null) {
			// A plain press on empty canvas clears the selection; returning false lets
			// lower-priority handlers, such as a rubber band, take the gesture.
			if (!e.isControlDown() && !e.isShiftDown()) {
				selection.clearSelection();
			}
			return false;
		}
		pressPoint = e.getPoint();
		pressedElement = element;
		boolean selected = selection.contains(element);
		if (!network.isSelectable(element)) {
			// a press on an element that cannot be selected drags nothing
			dragRefused = true;
		} else if (e.isControlDown()) {
			// The deselect waits until release, so Ctrl-dragging a selected element still moves
			// the selection.
			if (selected) {
				pendingDeselection = element;
			} else {
				selection.appendSelection(element);
			}
		} else if (e.isShiftDown()) {
			selection.appendSelection(element);
		} else if (!selected) {
			// In lazy mode the press changes nothing yet; startDrag refuses to drag while a
			// selection is pending.
			if (lazySelection) {
				pendingSelection = element;
			} else {
				selection.setSelection(element);
			}
		}
		// Returned even when the selection was unchanged, so this handler keeps the drag and
		// release.
		return true;
	}

	public void dragged(MouseEvent e) {
		if (pressPoint == null) {
			return;
		}
		double zoom = network.getZoom();
		// Offsets are in element coordinates: at zoom 2, a 10 pixel mouse move gives dx 5.
		double dx = (e.getX() - pressPoint.x) / zoom;
		double dy = (e.getY() - pressPoint.y) / zoom;
		// A resize ignores the threshold and follows the mouse from the first drag event.
		if (resized != null) {
			resize(dx, dy);
			network.fireInteraction(InteractionEvent.ELEMENT_RESIZING, e, resized);
			network.autoScroll(e);
			return;
		}
		if (!dragging) {
			if (dragRefused || e.getPoint().distance(pressPoint) < DRAG_THRESHOLD) {
				return;
			}
			if (!startDrag()) {
				dragRefused = true;
				return;
			}
		}
		// Each element goes to its own start plus the total offset rather than moving by steps, so
		// positions stay exact over many events.
		for (Map.Entry<Element, Point2D> entry : dragStarts.entrySet()) {
			Point2D start = entry.getValue();
			entry.getKey().setLocation(start.getX() + dx, start.getY() + dy);
		}
		network.fireInteraction(InteractionEvent.ELEMENT_DRAGGING, e, pressedElement);
		network.autoScroll(e);
	}

	/**
	 * Collects the selected elements that may move; false when there is none. Links follow their
	 * nodes, followers their moving hosts, and the members of an expanded group their group.
	 */
	private boolean startDrag() {
		// Starting a drag cancels a deferred Ctrl deselection.
		pendingDeselection = null;
		if (pendingSelection != null) {
			return false;
		}
		List<Element> movers = new ArrayList<Element>();
		for (Object o : network.getDataBox().getSelectionModel().getAllSelectedElement()) {
			Element element = (Element) o;
			if (!(element instanceof Link) && network.isVisible(element) && network.isMovable(element)) {
				movers.add(element);
			}
		}
		// Iterates a copy because movers grows inside the loop.
		for (Element element : new ArrayList<Element>(movers)) {
			if (element instanceof Group && ((Group) element).isExpand()) {
				List<Element> descendants = new ArrayList<Element>();
				calralia.CalraLiaUtil.getAllDescendant(element, descendants);
				for (Element d : descendants) {
					if (!(d instanceof Link) && !movers.contains(d)) {
						movers.add(d);
					}
				}
			}
		}
		// Elements whose host chain reaches another mover get no start here and are not moved by
		// dragged.
		for (Element element : movers) {
			if (!isCarried(element, movers)) {
				dragStarts.put(element, element.getLocation2D());
			}
		}
		// Refused when the selection holds only links or hidden or unmovable elements.
		if (dragStarts.isEmpty()) {
			return false;
		}
		// Stays off until finishDrag or Escape turns it back on.
		network.getDataBox().getUndoRedoManager().setIgnorePropertyChange(true);
		dragging = true;
		return true;
	}

	private static boolean isCarried(Element element, List<Element> movers) {
		// Walks from host to host, so a follower of a follower of a mover also counts; stops at a
		// null host or a non-follower.
		for (Element e = element; e instanceof Follower;) {
			Node host = ((Follower) e).getHost();
			if (host != null && movers.contains(host)) {
				return true;
			}
			e = host;
		}
		return false;
	}

	/**
	 * West handles (0, 6, 7) move x and keep the right edge, east handles (2, 3, 4) change the
	 * width, north handles (0, 1, 2) move y and keep the bottom, and south handles (4, 5, 6)
	 * change the height; corner handles do both.
	 */
	private void resize(double dx, double dy) {
		Rectangle r = new Rectangle(resizeStart);
		int h = resizeHandle;
		int ix = (int) Math.round(dx);
		int iy = (int) Math.round(dy);
		if (h == 0 || h == 6 || h == 7) {
			// The left edge may move right only to width minus 4: from x 10 and width 20, ix 30
			// gives x 26 and width 4.
			r.x += Math.min(ix, r.width - 4);
			r.width = resizeStart.x + resizeStart.width - r.x;
		}
		if (h == 2 || h == 3 || h == 4) {
			// Width never drops below 4; width 20 with ix -30 stays 4.
			r.width = Math.max(4, r.width + ix);
		}
		if (h == 0 || h == 1 || h == 2) {
			r.y += Math.min(iy, r.height - 4);
			r.height = resizeStart.y + resizeStart.height - r.y;
		}
		if (h == 4 || h == 5 || h == 6) {
			r.height = Math.max(4, r.height + iy);
		}
		resized.setLocation(r.x, r.y);
		resized.setSize(r.width, r.height);
	}

	public void released(MouseEvent e) {
		try {
			if (resized != null) {
				network.fireInteraction(InteractionEvent.ELEMENT_RESIZE_FINISHED, e, resized);
				network.adjustCanvasSize();
			} else if (dragging) {
				finishDrag();
				network.fireInteraction(InteractionEvent.ELEMENT_DRAG_FINISHED, e, pressedElement);
				network.fireInteraction(InteractionEvent.ELEMENT_DRAG_ENDED, e, pressedElement);
				network.adjustCanvasSize();
			} else if (pressedElement != null) {
				DataBoxSelectionModel selection = network.getDataBox().getSelectionModel();
				if (pendingSelection != null) {
					selection.setSelection(pendingSelection);
				}
				if (pendingDeselection != null) {
					selection.removeSelection(pendingDeselection);
				}
				network.fireInteraction(InteractionEvent.ELEMENT_CLICKED, e, pressedElement);
			}
		} finally {
			// Runs even if a listener throws, so the next gesture starts clean.
			reset();
		}
	}

	/**
	 * Recording is switched back on before the event is added; both sides hold centers, with the
	 * current half width and height added to the start and end corners.
	 */
	private void finishDrag() {
		UndoRedoManager undo = network.getDataBox().getUndoRedoManager();
		undo.setIgnorePropertyChange(false);
		Map<Element, Point2D> before = new HashMap<Element, Point2D>();
		Map<Element, Point2D> after = new HashMap<Element, Point2D>();
		for (Map.Entry<Element, Point2D> entry : dragStarts.entrySet()) {
			Element element = entry.getKey();
			double w = element.getWidth() / 2.0;
			double h = element.getHeight() / 2.0;
			before.put(element, new Point2D.Double(entry.getValue().getX() + w, entry.getValue().getY() + h));
			after.put(element, new Point2D.Double(element.getX() + w, element.getY() + h));
		}
		undo.addEvent(new UndoRedoEvent(before, after));
	}

	/**
	 * Puts every moved element back at its start, turns recording back on and sends only
	 * DRAG_ENDED with no mouse event, so no undo event is added. A later release then finds
	 * nothing pending and only resets.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && dragging) {
			for (Map.Entry<Element, Point2D> entry : dragStarts.entrySet()) {
				entry.getKey().setLocation(entry.getValue().getX(), entry.getValue().getY());
			}
			network.getDataBox().getUndoRedoManager().setIgnorePropertyChange(false);
			Element element = pressedElement;
			reset();
			network.fireInteraction(InteractionEvent.ELEMENT_DRAG_ENDED, null, element);
		}
	}

	/**
	 * The first selected resizable node with a handle under the pointer decides the cursor.
	 */
	public void moved(MouseEvent e) {
		Point2D p = network.toModel(e.getPoint());
		int handle = -1;
		for (Object o : network.getDataBox().getSelectionModel().getAllSelectedElement()) {
			Element element = (Element) o;
			if (element instanceof ResizableNode && network.isResizable(element) && network.isVisible(element)) {
				ElementUI ui = network.getElementUI(element);
				handle = ui.getResizeHandleAt(p);
				if (handle >= 0) {
					break;
				}
			}
		}
		if (handle >= 0) {
			network.getCanvas().setCursor(Cursor.getPredefinedCursor(HANDLE_CURSORS[handle]));
			cursorChanged = true;
		} else if (cursorChanged) {
			network.getCanvas().setCursor(Cursor.getDefaultCursor());
			cursorChanged = false;
		}
	}

	/**
	 * cursorChanged is kept, since the cursor follows pointer moves rather than gestures.
	 */
	private void reset() {
		pressPoint = null;
		pressedElement = null;
		pendingSelection = null;
		pendingDeselection = null;
		dragging = false;
		dragRefused = false;
		dragStarts.clear();
		resized = null;
		resizeHandle = -1;
		resizeStart = null;
	}
}
