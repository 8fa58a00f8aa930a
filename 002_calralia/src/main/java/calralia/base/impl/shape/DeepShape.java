package calralia.base.impl.shape;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A flat face pushed down by a depth: the outline is the face swept downwards, so it looks like a
 * slab seen from above. The face stays available for drawing it lighter than the sides.
 */
abstract class DeepShape implements Shape {

	private final Shape face;

	private final int deep;

	private final Area outline;

	DeepShape(Shape face, int deep) {
		this.face = face;
		// Negative depths become 0, so the bottom never lies above the face.
		this.deep = Math.max(0, deep);
		outline = new Area(face);
		// The bottom is the face moved down by the depth, as y grows downwards.
		Shape bottom = AffineTransform.getTranslateInstance(0, this.deep).createTransformedShape(face);
		outline.add(new Area(bottom));
		// the sides: the band between the widest points of the face and of the bottom; the faces
		// (ellipse, rotated rectangle) are convex, so this fills the whole slab
		double[] c = new double[6];
		double lx = Double.MAX_VALUE, ly = 0, rx = -Double.MAX_VALUE, ry = 0;
		// A flatness of 0.25 yields only line segments, so c[0] and c[1] always hold an end point.
		// The widest points are then found to within a quarter pixel.
		for (PathIterator it = face.getPathIterator(null, 0.25); !it.isDone(); it.next()) {
			// A close segment carries no coordinates, so it must not be read.
			if (it.currentSegment(c) == PathIterator.SEG_CLOSE) {
				continue;
			}
			if (c[0] < lx) {
				lx = c[0];
				ly = c[1];
			}
			if (c[0] > rx) {
				rx = c[0];
				ry = c[1];
			}
		}
		// A face with no points leaves lx above rx, and no band is added.
		if (lx <= rx) {
			Path2D.Double band = new Path2D.Double();
			band.moveTo(lx, ly);
			band.lineTo(rx, ry);
			band.lineTo(rx, ry + this.deep);
			band.lineTo(lx, ly + this.deep);
			band.closePath();
			outline.add(new Area(band));
		}
	}

	/**
	 * The top face.
	 */
	public Shape getFace() {
		return face;
	}

	public int getDeep() {
		return deep;
	}

	public Rectangle getBounds() {
		return outline.getBounds();
	}

	public Rectangle2D getBounds2D() {
		return outline.getBounds2D();
	}

	public boolean contains(double x, double y) {
		return outline.contains(x, y);
	}

	public boolean contains(Point2D p) {
		return outline.contains(p);
	}

	public boolean intersects(double x, double y, double w, double h) {
		return outline.intersects(x, y, w, h);
	}

	public boolean intersects(Rectangle2D r) {
		return outline.intersects(r);
	}

	public boolean contains(double x, double y, double w, double h) {
		return outline.contains(x, y, w, h);
	}

	public boolean contains(Rectangle2D r) {
		return outline.contains(r);
	}

	public PathIterator getPathIterator(AffineTransform at) {
		return outline.getPathIterator(at);
	}

	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return outline.getPathIterator(at, flatness);
	}
}
