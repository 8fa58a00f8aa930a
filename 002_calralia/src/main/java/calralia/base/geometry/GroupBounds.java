package calralia.base.geometry;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bounds of the members of a group: each member's rectangle and their union.
 */
public class GroupBounds {

	private final List<Rectangle> memberBounds = new ArrayList<Rectangle>();

	private Rectangle union;

	public void add(Rectangle bounds) {
		// Copies are stored, so later changes to the passed rectangle do not affect these bounds.
		memberBounds.add(new Rectangle(bounds));
		// The first member starts the union; a null union means no member yet.
		union = union == null ? new Rectangle(bounds) : union.union(bounds);
	}

	public List<Rectangle> getMemberBounds() {
		return Collections.unmodifiableList(memberBounds);
	}

	/**
	 * A copy of the union, or null when there is no member.
	 */
	public Rectangle getUnion() {
		return union == null ? null : new Rectangle(union);
	}

	public boolean isEmpty() {
		return union == null;
	}
}
