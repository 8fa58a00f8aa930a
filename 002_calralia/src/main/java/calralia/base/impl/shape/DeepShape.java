package calralia.base.impl.shape;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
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
		this.deep = Math.max(0, deep);
		outline = new Area(face);
		Shape bottom = AffineTransform.getTranslateInstance(0, this.deep).createTransformedShape(face);
		outline.add(new Area(bottom));
		Rectangle2D b = face.getBounds2D();
		// the sides: the band between the widest points of the face and of the bottom
		outline.add(new Area(new Rectangle2D.Double(b.getX(), b.getCenterY(), b.getWidth(), this.deep)));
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
