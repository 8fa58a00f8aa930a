package calralia.base.impl.shape;

/**
 * A rotated rectangle with depth: a tilted slab seen from above.
 */
public class DeepRotatedShape extends DeepShape {

	public DeepRotatedShape(RotatedRect rect, int deep) {
		// The rectangle is turned into its rotated outline before the sweep. A negative depth acts
		// as 0.
		super(rect.toShape(), deep);
	}
}
