package calralia;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A link through control points between its ends: shape link type 2 quad curves, 3 cubic curves,
 * 4 orthogonal segments, anything else a polyline. See calralia.base.geometry.PathBuilder. Fires
 * "points" and "shapeLinkType".
 */
public class ShapeLink extends Link {

	/**
	 * Holds private copies; callers only get copies, so every change goes through a setter that
	 * fires "points".
	 */
	private final List<Point2D> points = new ArrayList<Point2D>();

	/**
	 * Starts at 1, which is drawn as a polyline.
	 */
	private int shapeLinkType = 1;

	public ShapeLink() {
	}

	public ShapeLink(Node from, Node to) {
		super(from, to);
	}

	public ShapeLink(Object id, Node from, Node to) {
		super(id, from, to);
	}

	/**
	 * A copy of the control points.
	 */
	public List<Point2D> getPoints() {
		List<Point2D> copy = new ArrayList<Point2D>();
		for (Point2D p : points) {
			copy.add(new Point2D.Double(p.getX(), p.getY()));
		}
		return copy;
	}

	public void addPoint(Point2D point) {
		points.add(new Point2D.Double(point.getX(), point.getY()));
		// The new value is a fresh copy, never the internal list.
		firePropertyChange("points", null, getPoints());
	}

	public void setPoints(List<? extends Point2D> points) {
		this.points.clear();
		for (Point2D p : points) {
			this.points.add(new Point2D.Double(p.getX(), p.getY()));
		}
		firePropertyChange("points", null, getPoints());
	}

	public int getShapeLinkType() {
		return shapeLinkType;
	}

	public void setShapeLinkType(int type) {
		int old = shapeLinkType;
		shapeLinkType = type;
		firePropertyChange("shapeLinkType", Integer.valueOf(old), Integer.valueOf(type));
	}
}
