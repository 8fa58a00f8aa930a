/*
 * Holds a rectangle by its center, size and rotation angle in radians, and builds its rotated
 * outline as a Java2D shape on demand.
 */
package calralia.base.impl.shape;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A rectangle of the given size turned by an angle (radians) about its center.
 */
public class RotatedRect {

	private final double centerX;

	private final double centerY;

	private final double width;

	private final double height;

	private final double angle;

	public RotatedRect(double centerX, double centerY, double width, double height, double angle) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.width = width;
		this.height = height;
		this.angle = angle;
	}

	public double getCenterX() {
		return centerX;
	}

	public double getCenterY() {
		return centerY;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public double getAngle() {
		return angle;
	}

	public Shape toShape() {
		// The unrotated rectangle is centered on the center point, so the rotation about that same
		// point keeps the center fixed; for example, center 10,10 with width 4 and height 2 starts
		// at 8,9.
		Rectangle2D r = new Rectangle2D.Double(centerX - width / 2, centerY - height / 2, width, height);
		return AffineTransform.getRotateInstance(angle, centerX, centerY).createTransformedShape(r);
	}
}
