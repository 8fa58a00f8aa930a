package calralia.base.geometry;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Iterator;

import calralia.Element;
import calralia.Generator;
import calralia.Group;
import calralia.base.impl.shape.RotatedRect;

/**
 * Geometry of a group outline computed from the bounds of its members. The bounds of a member
 * come from a generator (Element to Rectangle); members without bounds are skipped.
 */
public class GroupGeometry {

	/**
	 * The bounds of the group's children and, through expanded sub-groups, of their members too.
	 * Null when no member has bounds.
	 */
	public static GroupBounds collectBounds(Group group, Generator bounds) {
		GroupBounds result = new GroupBounds();
		collect(group, bounds, result);
		// An empty result becomes null, and the create methods below pass it on as null.
		return result.isEmpty() ? null : result;
	}

	private static void collect(Group group, Generator generator, GroupBounds result) {
		for (Iterator<Element> it = group.children(); it.hasNext();) {
			Element child = it.next();
			// The generator must return a Rectangle or null. Null skips only this member, not the
			// members of its sub-group.
			Rectangle r = (Rectangle) generator.generate(child);
			if (r != null) {
				result.add(r);
			}
			// A collapsed sub-group counts with its own bounds only.
			if (child instanceof Group && ((Group) child).isExpand()) {
				collect((Group) child, generator, result);
			}
		}
	}

	/**
	 * The union of the members grown by the insets on every side and by the outcrop at the top
	 * (room for the group's tab); null without members.
	 */
	public static Rectangle computeBounds(Group group, int outcrop, int insets, Generator bounds) {
		GroupBounds groupBounds = collectBounds(group, bounds);
		if (groupBounds == null) {
			return null;
		}
		Rectangle r = groupBounds.getUnion();
		// grow widens both sides, so width and height each gain 2 * insets.
		r.grow(insets, insets);
		// The outcrop extends only the top edge.
		r.y -= outcrop;
		r.height += outcrop;
		return r;
	}

	/**
	 * The ellipse through the corners of the member union grown by the insets; null without
	 * members.
	 */
	public static Ellipse2D createEllipse(GroupBounds bounds, int insets) {
		if (bounds == null) {
			return null;
		}
		Rectangle r = bounds.getUnion();
		r.grow(insets, insets);
		// Both axes scaled by sqrt(2) make the ellipse pass through the rectangle's corners.
		// Example: a 100x50 box gives about 141x71.
		double w = r.width * Math.sqrt(2);
		double h = r.height * Math.sqrt(2);
		return new Ellipse2D.Double(r.getCenterX() - w / 2, r.getCenterY() - h / 2, w, h);
	}

	/**
	 * The member union grown by the insets and turned by the angle (radians) about its center;
	 * null without members.
	 */
	public static RotatedRect createRotatedRect(GroupBounds bounds, double angle, int insets) {
		if (bounds == null) {
			return null;
		}
		Rectangle r = bounds.getUnion();
		r.grow(insets, insets);
		return new RotatedRect(r.getCenterX(), r.getCenterY(), r.width, r.height, angle);
	}

	/**
	 * The union of the member rectangles, each grown by the insets and rounded: an outline that
	 * follows the members. Null without members.
	 */
	public static Shape createShape(GroupBounds bounds, int insets, Group group) {
		if (bounds == null) {
			return null;
		}
		Area area = new Area();
		for (Rectangle r : bounds.getMemberBounds()) {
			// An arc diameter of 2 * insets puts each corner's arc center on the member's corner,
			// so the outline stays insets away from the member all round.
			area.add(new Area(new RoundRectangle2D.Double(r.x - insets, r.y - insets, r.width + 2 * insets,
					r.height + 2 * insets, insets * 2, insets * 2)));
		}
		return area;
	}
}
