package calralia.chart;

import java.awt.Shape;

import calralia.Element;

/**
 * A shape a chart painted for an element, kept for hit testing and tool tips until the next paint.
 */
public class ShapeStruct {

	private final Shape shape;

	private final Element element;

	private final String toolTipText;

	private final Shape bounds;

	private final int index;

	/**
	 * @param shape the painted shape
	 * @param toolTipText shown when the mouse is over the bounds; null for none
	 * @param bounds the area that reacts to the mouse; null means the shape
	 * @param index the position of the value among the drawn ones, -1 when the shape stands for
	 *            the whole element or for a segment between two values
	 */
	public ShapeStruct(Shape shape, Element element, String toolTipText, Shape bounds, int index) {
		this.shape = shape;
		this.element = element;
		this.toolTipText = toolTipText;
		// Without a separate area, the shape itself reacts to the mouse.
		this.bounds = bounds != null ? bounds : shape;
		this.index = index;
	}

	public Shape getShape() {
		return shape;
	}

	public Element getElement() {
		return element;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public Shape getBounds() {
		return bounds;
	}

	public int getIndex() {
		return index;
	}

	public boolean contains(double x, double y) {
		// With neither shape nor bounds, nothing is hit.
		return bounds != null && bounds.contains(x, y);
	}
}
