/*
 * Turns stored point lists into java.awt GeneralPath geometry for links and shape nodes. linkPath
 * and nodeShape read a numeric type from the link or node and dispatch to one of the public
 * builders. The builders that take a size start with moveTo at points.get(0), so they need at
 * least one point, and they consume the rest in order. All coordinates are truncated to int. The
 * curve builders group points into control pairs or triples and fall back to a quad or a line for
 * leftovers, and the closed variants finish at the first point.
 */
package calralia.base.geometry;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import calralia.ShapeLink;
import calralia.ShapeNode;
import calralia.CalraLiaConst;

public class PathBuilder {
	public static GeneralPath linkPath(ShapeLink link, Point2D p1, Point2D p2) {
		int type = link.getShapeLinkType();
		// The ArrayList copy means that prepending p1 and appending p2 change only this local
		// list. The link's own points become the interior points between the two ends.
		List<Point2D> points = new ArrayList<Point2D>(link.getPoints());
		points.add(0, p1);

		// Type 2 gives quadratic segments, 3 gives cubic, 4 gives orthogonal, and any other value
		// gives a straight polyline through all the points.
		if (2 == type) {
			points.add(p2);
			return quadraticPath(points, points.size());
		} else if (3 == type) {
			points.add(p2);
			return cubicPath(points, points.size());
		} else if (4 == type) {
			// For the orthogonal type p2 is not in the list, so the final lineTo reaches it
			// directly without snapping, and the last leg may be diagonal.
			GeneralPath path = orthogonalPath(points, points.size());
			path.lineTo((int) p2.getX(), (int) p2.getY());
			return path;
		} else {
			points.add(p2);
			return polylinePath(points, points.size());
		}
	}

	public static Shape nodeShape(ShapeNode shapeNode) {
		List<Point2D> points = shapeNode.getPoints();
		int size = points.size();
		// A single point becomes a 1 by 1 rectangle, and zero points give the shared empty bounds
		// constant.
		if (size == 1) {
			Point2D p = points.get(0);
			return new Rectangle((int) p.getX(), (int) p.getY(), 1, 1);
		}
		if (size < 1) {
			return CalraLiaConst.EMPTY_BOUNDS;
		}

		List<Integer> segments = shapeNode.getSegments();
		// An explicit segment list takes priority over the node type.
		if (segments != null && segments.size() > 0) {
			return pathFromSegments(points, segments);
		}

		int type = shapeNode.getShapeNodeType();
		if (type == 1) {
			return polylinePath(points, size);
		} else if (type == 2) {
			GeneralPath path = polylinePath(points, size);
			path.closePath();
			return path;
		} else if (type == 3) {
			return quadraticPath(points, size);
		} else if (type == 4) {
			return closedQuadraticPath(points, size);
		} else if (type == 5) {
			return cubicPath(points, size);
		} else if (type == 6) {
			return closedCubicPath(points, size);
		} else if (type == 7) {
			return orthogonalPath(points, size);
		}

		// Types other than 1 to 7 start from the bounding rectangle of all points. It begins as a
		// zero-size rectangle at the first point and grows with Rectangle.add.
		Rectangle r = null;
		for (int i = 0; i < size; i++) {
			Point2D p = points.get(i);
			if (r == null) {
				r = new Rectangle((int) p.getX(), (int) p.getY(), 0, 0);
			} else {
				r.add(p);
			}
		}

		// Type 8 hands the rectangle and points to OutlineShapeBuilder. Type 9 circumscribes the
		// rectangle with a circle whose diameter is its diagonal. Any other type returns the
		// rectangle itself.
		if (type == 8) {
			return OutlineShapeBuilder.createShape(r, points);
		} else if (type == 9) {
			double diameter = Math.sqrt(r.width * r.width + r.height * r.height);
			return new Ellipse2D.Double(r.getCenterX() - diameter / 2, r.getCenterY()
					- diameter / 2, diameter, diameter);
		} else {
			return r;
		}
	}

	// snaps each point onto a horizontal or vertical line from the previous one
	public static GeneralPath orthogonalPath(List<Point2D> points, int size) {
		GeneralPath path = new GeneralPath();
		Point2D lastPoint = points.get(0);
		path.moveTo((int) lastPoint.getX(), (int) lastPoint.getY());
		for (int i = 1; i < size; i++) {
			Point2D thisPoint = points.get(i);
			double x = thisPoint.getX();
			double y = thisPoint.getY();
			double line_x = x - lastPoint.getX();
			double line_y = y - lastPoint.getY();
			// The axis with the larger change wins, and ties keep x, giving a vertical step. The
			// snapped point is the base for the next step. For example, from (0,0) toward (10,3)
			// the path goes to (10,0).
			if (Math.abs(line_x) > Math.abs(line_y)) {
				thisPoint = new Point2D.Double(x, lastPoint.getY());
			} else {
				thisPoint = new Point2D.Double(lastPoint.getX(), y);
			}
			lastPoint = thisPoint;
			path.lineTo((int) lastPoint.getX(), (int) lastPoint.getY());
		}
		return path;
	}

	/**
	 * Each segment code consumes points in order: 0 is moveTo with one point, 1 is lineTo with
	 * one, 2 is quadTo with two, 3 is curveTo with three, and 4 is closePath with none. Unknown
	 * codes are ignored. When too few points remain for a code, the partial path built so far is
	 * returned.
	 */
	public static GeneralPath pathFromSegments(List<Point2D> points, List<Integer> segments) {

		int pointSize = points.size();
		int segmentSize = segments.size();

		GeneralPath path = new GeneralPath();

		int index = 0;
		for (int i = 0; i < segmentSize; i++) {
			Point2D p;
			switch (segments.get(i)) {
			case 0:
				if (index >= pointSize) {
					return path;
				}
				p = points.get(index++);
				path.moveTo((int) p.getX(), (int) p.getY());
				break;
			case 1:
				if (index >= pointSize) {
					return path;
				}
				p = points.get(index++);
				path.lineTo((int) p.getX(), (int) p.getY());
				break;
			case 2:
				if (index >= pointSize - 1) {
					return path;
				}
				Point2D p0 = points.get(index++);
				Point2D p1 = points.get(index++);
				path.quadTo((int) p0.getX(), (int) p0.getY(), (int) p1.getX(),
						(int) p1.getY());
				break;
			case 3:
				if (index >= pointSize - 2) {
					return path;
				}
				p0 = points.get(index++);
				p1 = points.get(index++);
				Point2D p2 = points.get(index++);
				path.curveTo((int) p0.getX(), (int) p0.getY(), (int) p1.getX(),
						(int) p1.getY(), (int) p2.getX(), (int) p2.getY());
				break;
			case 4:
				path.closePath();
				break;
			}
		}
		return path;
	}

	/**
	 * Uses the size argument rather than points.size(), so a caller can draw only a prefix of the
	 * list.
	 */
	public static GeneralPath polylinePath(List<Point2D> points, int size) {
		GeneralPath path = new GeneralPath();
		Point2D p = points.get(0);
		path.moveTo((int) p.getX(), (int) p.getY());
		for (int i = 1; i < size; i++) {
			p = points.get(i);
			path.lineTo((int) p.getX(), (int) p.getY());
		}
		return path;
	}

	public static GeneralPath quadraticPath(List<Point2D> points, int size) {
		GeneralPath path = new GeneralPath();
		Point2D p = points.get(0);
		path.moveTo((int) p.getX(), (int) p.getY());
		int index = 1;
		// Points after the first are taken in pairs as quadTo control and end, and one leftover
		// point becomes a line. For example, 4 points give quadTo(1, 2) then lineTo(3).
		while (index < size) {
			if (index + 1 < size) {
				Point2D p0 = points.get(index++);
				Point2D p1 = points.get(index++);
				path.quadTo((int) p0.getX(), (int) p0.getY(), (int) p1.getX(),
						(int) p1.getY());
			} else {
				p = points.get(index++);
				path.lineTo((int) p.getX(), (int) p.getY());
			}
		}
		return path;
	}

	public static GeneralPath closedQuadraticPath(List<Point2D> points, int size) {
		GeneralPath path = new GeneralPath();
		Point2D p = points.get(0);
		path.moveTo((int) p.getX(), (int) p.getY());
		int index = 1;
		// Pairs are consumed as in quadraticPath. A single leftover point becomes the control of a
		// final curve back to the first point, and otherwise closePath joins the ends. For
		// example, 4 points give quadTo(1, 2) and quadTo(3, 0), while 5 points give two quadTo
		// calls and closePath.
		while (index + 1 < size) {
			Point2D p0 = points.get(index++);
			Point2D p1 = points.get(index++);
			path.quadTo((int) p0.getX(), (int) p0.getY(), (int) p1.getX(), (int) p1.getY());
		}

		if (index == size - 1) {
			Point2D p0 = points.get(size - 1);
			Point2D p1 = points.get(0);
			path.quadTo((int) p0.getX(), (int) p0.getY(), (int) p1.getX(), (int) p1.getY());
		} else {
			path.closePath();
		}

		return path;
	}

	public static GeneralPath cubicPath(List<Point2D> points, int size) {
		GeneralPath path = new GeneralPath();
		Point2D p = points.get(0);
		path.moveTo((int) p.getX(), (int) p.getY());
		Point2D p0, p1;

		int index = 1;
		// Triples become cubic curves, two leftovers become a quadTo, and one leftover becomes a
		// lineTo. For example, 6 points give curveTo(1, 2, 3) then quadTo(4, 5).
		while (index < size) {
			if (index + 2 < size) {
				p0 = points.get(index++);
				p1 = points.get(index++);
				Point2D p2 = points.get(index++);
				path.curveTo((int) p0.getX(), (int) p0.getY(), (int) p1.getX(),
						(int) p1.getY(), (int) p2.getX(), (int) p2.getY());
			} else if (index + 2 == size) {
				p0 = points.get(index++);
				p1 = points.get(index++);
				path.quadTo((int) p0.getX(), (int) p0.getY(), (int) p1.getX(),
						(int) p1.getY());
			} else if (index + 1 == size) {
				p = points.get(index++);
				path.lineTo((int) p.getX(), (int) p.getY());
			}
		}
		return path;
	}

	public static GeneralPath closedCubicPath(List<Point2D> points, int size) {
		GeneralPath path = new GeneralPath();
		Point2D p = points.get(0);
		path.moveTo((int) p.getX(), (int) p.getY());
		Point2D p0;
		Point2D p1;
		int index = 1;
		// Leftovers after the triples close back to the first point: two become a cubic ending
		// there, one becomes a quad ending there, and none gives a plain closePath. For example, 6
		// points give curveTo(1, 2, 3) and curveTo(4, 5, 0), while 4 points give one curveTo and
		// closePath.
		while (index + 2 < size) {
			p0 = points.get(index++);
			p1 = points.get(index++);
			Point2D p2 = points.get(index++);
			path.curveTo((int) p0.getX(), (int) p0.getY(), (int) p1.getX(),
					(int) p1.getY(), (int) p2.getX(), (int) p2.getY());
		}

		if (index + 2 == size) {
			p0 = points.get(index++);
			p1 = points.get(index++);
			Point2D p2 = points.get(0);
			path.curveTo((int) p0.getX(), (int) p0.getY(), (int) p1.getX(),
					(int) p1.getY(), (int) p2.getX(), (int) p2.getY());
		} else if (index + 1 == size) {
			p0 = points.get(index++);
			p1 = points.get(0);
			path.quadTo((int) p0.getX(), (int) p0.getY(), (int) p1.getX(),
					(int) p1.getY());
		} else {
			path.closePath();
		}
		return path;
	}

}
