package calralia.base.impl.shape;

import java.awt.geom.Ellipse2D;

/**
 * An ellipse with depth: a flat cylinder seen from above.
 */
public class DeepEllipseShape extends DeepShape {

	public DeepEllipseShape(Ellipse2D ellipse, int deep) {
		// A negative depth is taken as 0, which gives the flat ellipse.
		super(ellipse, deep);
	}
}
