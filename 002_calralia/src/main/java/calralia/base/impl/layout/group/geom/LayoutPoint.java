package calralia.base.impl.layout.group.geom;

/**
 * A mutable point in layout space; for a layout node it is the node's center.
 */
public class LayoutPoint {

	public double x;

	public double y;

	/**
	 * A new point is at 0,0, where every node of a new graph sits until a layout places it.
	 */
	public LayoutPoint() {
	}

	public LayoutPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
