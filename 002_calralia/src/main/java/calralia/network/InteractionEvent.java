package calralia.network;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import calralia.Element;

/**
 * One user interaction with a network. The source is the network; the mouse event is in canvas
 * coordinates (so it can be given to {@link TNetwork#getElementsPhysicalAt(java.awt.Point)}).
 */
public class InteractionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/** A left click on an element (the element is set). */
	public static final int ELEMENT_CLICKED = 1;

	/** A double click on an element (the element is set). */
	public static final int ELEMENT_DOUBLE_CLICKED = 2;

	/** A left press on the empty canvas. */
	public static final int BACKGROUND_PRESSED = 3;

	/** The selection is being dragged; sent for every mouse move of the drag. */
	public static final int ELEMENT_DRAGGING = 4;

	/** A drag was dropped with the mouse released (followed by {@link #ELEMENT_DRAG_ENDED}). */
	public static final int ELEMENT_DRAG_FINISHED = 5;

	/** An element is being resized. */
	public static final int ELEMENT_RESIZING = 6;

	/** A resize ended. */
	public static final int ELEMENT_RESIZE_FINISHED = 7;

	/** A rubber band selection ended. */
	public static final int RUBBER_BAND_FINISHED = 8;

	/** A link was created by a {@link calralia.network.inputhandler.CreateLinkInputHandler}. */
	public static final int LINK_CREATED = 9;

	/** Every drag ends with this: after {@link #ELEMENT_DRAG_FINISHED}, or alone when cancelled. */
	public static final int ELEMENT_DRAG_ENDED = 12;

	/**
	 * One of the constants above; fireInteraction passes any int through unchecked.
	 */
	private final int type;

	private final MouseEvent mouseEvent;

	private final Element element;

	/**
	 * The element may be null, as for BACKGROUND_PRESSED.
	 */
	public InteractionEvent(TNetwork network, int type, MouseEvent mouseEvent, Element element) {
		super(network);
		this.type = type;
		this.mouseEvent = mouseEvent;
		this.element = element;
	}

	public TNetwork getNetwork() {
		// The constructor takes only a network as source, so the cast holds.
		return (TNetwork) getSource();
	}

	public int getType() {
		return type;
	}

	/**
	 * The mouse event that caused the interaction; null for keyboard cancels.
	 */
	public MouseEvent getMouseEvent() {
		return mouseEvent;
	}

	/**
	 * The element concerned, when there is one.
	 */
	public Element getElement() {
		return element;
	}
}
