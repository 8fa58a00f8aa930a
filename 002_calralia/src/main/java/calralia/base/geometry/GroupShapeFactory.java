/*
 * Builds the outline shapes for a group from the bounds of its member elements, as reported by the
 * group's network. Each method goes through an anonymous Generator that maps an element to those
 * bounds for GroupGeometry. getGroupBounds gets a Rectangle that also accounts for the outcrop and
 * insets. The inset ellipse, rotated rectangle and generic shape start from the raw GroupBounds
 * and pass the insets to GroupGeometry. The deep variants wrap a shape with the UI's depth value,
 * and the methods that test for null return null when there is no rectangle or shape.
 */
package calralia.base.geometry;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;

import calralia.Element;
import calralia.Generator;
import calralia.base.impl.shape.DeepEllipseShape;
import calralia.base.impl.shape.DeepRotatedShape;
import calralia.base.impl.shape.RotatedRect;
import calralia.network.ui.GroupUI;

public class GroupShapeFactory {

	private static GroupBounds getRawGroupBounds(final GroupUI groupUI) {
		Generator ge = new Generator() {
			public Object generate(Object e) {
				return groupUI.getNetwork().getElementBounds((Element) e);
			}
		};
		return GroupGeometry.collectBounds(groupUI.getGroup(), ge);
	}

	public static Rectangle getGroupBounds(final GroupUI groupUI) {
		Generator ge = new Generator() {
			public Object generate(Object e) {
				return groupUI.getNetwork().getElementBounds((Element) e);
			}
		};
		return GroupGeometry.computeBounds(groupUI.getGroup(), groupUI.getOutcrop(), groupUI.getGroupInsets(), ge);
	}

	public static Ellipse2D getCircumscribedEllipse(GroupUI groupUI) {

		Rectangle r = getGroupBounds(groupUI);
		if (r == null) {
			return null;
		}
		// The ellipse is the circle through the rectangle's four corners, so its diameter is the
		// diagonal and it is centered on the rectangle. For example, 30 by 40 gives a diameter of
		// 50.
		double diameter = Math.sqrt(r.width * r.width + r.height * r.height);
		return new Ellipse2D.Double(r.getCenterX() - diameter / 2, r.getCenterY() - diameter / 2, diameter, diameter);
	}

	public static RoundRectangle2D getRoundedBounds(GroupUI groupUI) {

		Rectangle r = getGroupBounds(groupUI);
		if (r == null) {
			return null;
		}

		// The corner arc is a quarter of the shorter side, capped at 40. For example, 100 by 300
		// gives 25, and 400 by 200 gives 50, which is capped to 40.
		int n = Math.min(r.width, r.height) / 4;
		if (n > 40) {
			n = 40;
		}
		return new RoundRectangle2D.Float(r.x, r.y, r.width, r.height, n, n);
	}

	public static DeepEllipseShape getDeepEllipseShape(GroupUI groupUI) {
		Ellipse2D shape = getInsetEllipse(groupUI);
		if (shape == null) {
			return null;
		}
		return new DeepEllipseShape(shape, groupUI.getDeep());
	}

	public static Ellipse2D getInsetEllipse(GroupUI groupUI) {
		return GroupGeometry.createEllipse(getRawGroupBounds(groupUI), groupUI.getGroupInsets());
	}

	public static DeepRotatedShape getDeepRotatedShape(GroupUI groupUI) {

		RotatedRect shape = getRotatedRect(groupUI);
		if (shape == null) {
			return null;
		}
		return new DeepRotatedShape(shape, groupUI.getDeep());
	}

	public static RotatedRect getRotatedRect(GroupUI groupUI) {
		return GroupGeometry.createRotatedRect(getRawGroupBounds(groupUI), groupUI.getAngle(), groupUI.getGroupInsets());
	}

	public static Shape getGroupShape(GroupUI groupUI) {
		return GroupGeometry.createShape(getRawGroupBounds(groupUI), groupUI.getGroupInsets(), groupUI.getGroup());
	}
}
