package calralia;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A node drawn as a shape through its points: the shape node type (1 polyline, 2 polygon, 3 quad
 * curve, 4 closed quad, 5 cubic, 6 closed cubic, 7 orthogonal, 8 outline, 9 circumscribed circle,
 * else the bounds) or, when set, explicit segment codes (0 move, 1 line, 2 quad, 3 cubic,
 * 4 close). See calralia.base.geometry.PathBuilder. Fires "points" and "shapeNodeType".
 */
public class ShapeNode extends Node {

	private final List<Point2D> points = new ArrayList<Point2D>();

	/**
	 * Null means the shape node type decides the path; otherwise these codes say how the points
	 * are joined.
	 */
	private List<Integer> segments;

	/**
	 * Starts at 2, which is drawn as a polygon.
	 */
	private int shapeNodeType = 2;

	public ShapeNode() {
	}

	public ShapeNode(Object id) {
		super(id);
	}

	/**
	 * A copy of the points.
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
		firePropertyChange("points", null, getPoints());
	}

	public void setPoints(List<? extends Point2D> points) {
		this.points.clear();
		for (Point2D p : points) {
			this.points.add(new Point2D.Double(p.getX(), p.getY()));
		}
		firePropertyChange("points", null, getPoints());
	}

	public List<Integer> getSegments() {
		// Null is passed through, because null means no segment codes are set.
		return segments == null ? null : new ArrayList<Integer>(segments);
	}

	public void setSegments(List<Integer> segments) {
		this.segments = segments == null ? null : new ArrayList<Integer>(segments);
		// Segment changes are announced as "points", since they change the drawn shape just as the
		// points do.
		firePropertyChange("points", null, getPoints());
	}

	public int getShapeNodeType() {
		return shapeNodeType;
	}

	public void setShapeNodeType(int type) {
		int old = shapeNodeType;
		shapeNodeType = type;
		firePropertyChange("shapeNodeType", Integer.valueOf(old), Integer.valueOf(type));
	}
}
