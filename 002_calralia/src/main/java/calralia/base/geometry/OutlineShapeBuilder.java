package calralia.base.geometry;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Outline geometry: the convex outline around a set of points, distances and link angles.
 */
public class OutlineShapeBuilder {

	/**
	 * The convex hull of the points as a closed polygon; the bounds when fewer than three distinct
	 * points are given.
	 */
	public static Shape createShape(Rectangle bounds, List<Point2D> points) {
		List<Point2D> sorted = new ArrayList<Point2D>(points);
		// The monotone chain below needs the points sorted by x, then by y.
		Collections.sort(sorted, new Comparator<Point2D>() {
			public int compare(Point2D a, Point2D b) {
				int c = Double.compare(a.getX(), b.getX());
				return c != 0 ? c : Double.compare(a.getY(), b.getY());
			}
		});
		int n = sorted.size();
		// n still counts duplicates; too few distinct points are caught after the hull is built.
		if (n < 3) {
			return bounds;
		}
		// The lower and upper chains together hold at most 2n points.
		Point2D[] hull = new Point2D[2 * n];
		int k = 0;
		for (int i = 0; i < n; i++) {
			// A non-positive cross product drops collinear and clockwise turns, so hull corners
			// are strictly convex.
			while (k >= 2 && cross(hull[k - 2], hull[k - 1], sorted.get(i)) <= 0) {
				k--;
			}
			hull[k++] = sorted.get(i);
		}
		// lower keeps the finished lower chain from being popped.
		for (int i = n - 2, lower = k + 1; i >= 0; i--) {
			while (k >= lower && cross(hull[k - 2], hull[k - 1], sorted.get(i)) <= 0) {
				k--;
			}
			hull[k++] = sorted.get(i);
		}
		// The last hull point repeats the first. k < 4 means fewer than three corners, e.g. all
		// points on one line.
		if (k < 4) {
			return bounds;
		}
		Polygon polygon = new Polygon();
		for (int i = 0; i < k - 1; i++) {
			// Coordinates are truncated to int, and the repeated start point is left out.
			polygon.addPoint((int) hull[i].getX(), (int) hull[i].getY());
		}
		return polygon;
	}

	private static double cross(Point2D o, Point2D a, Point2D b) {
		return (a.getX() - o.getX()) * (b.getY() - o.getY()) - (a.getY() - o.getY()) * (b.getX() - o.getX());
	}

	public static double getDistance(Point2D p1, Point2D p2) {
		return p1.distance(p2);
	}

	/**
	 * The angle in radians of the line between the two points, always measured from the left-hand
	 * point to the right-hand one, so it lies between -PI/2 and PI/2: rotating (d, 0) by it, or
	 * (-d, 0) when x1 > x2, carries the first point's frame onto the second point.
	 */
	public static double getAngle(double x1, double y1, double x2, double y2) {
		if (x1 > x2) {
			// Swapping the ends keeps the angle within -PI/2..PI/2. Example: (10,0) to (0,10) and
			// (0,10) to (10,0) both give -PI/4.
			return Math.atan2(y1 - y2, x1 - x2);
		}
		return Math.atan2(y2 - y1, x2 - x1);
	}
}
