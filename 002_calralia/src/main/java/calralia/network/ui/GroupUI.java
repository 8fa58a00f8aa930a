package calralia.network.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import calralia.Element;
import calralia.Group;
import calralia.base.geometry.GroupShapeFactory;
import calralia.base.impl.shape.DeepEllipseShape;
import calralia.base.impl.shape.DeepRotatedShape;
import calralia.network.TNetwork;

/**
 * Draws a group. A collapsed group is drawn like a node. An expanded group is an outline around
 * its members, of "group.shape": 0 rounded bounds (the default), 1 padded bounds, 2 circle through
 * the corners, 3 ellipse with depth, 4 rotated rectangle with depth, 5 an outline following the
 * members, 6 ellipse; filled with a light "body.color". "group.outcrop" (room at the top, 0),
 * "group.insets" (padding, 10), "group.deep" (depth, 8) and "group.angle" (degrees, 0) size it.
 * The label of an expanded group sits inside its top left corner.
 */
public class GroupUI extends NodeUI {

	public GroupUI(TNetwork network, Element element) {
		super(network, element);
	}

	public Group getGroup() {
		return (Group) element;
	}

	public int getOutcrop() {
		return getStyleInt("group.outcrop", 0);
	}

	public int getGroupInsets() {
		return getStyleInt("group.insets", 10);
	}

	public int getDeep() {
		return getStyleInt("group.deep", 8);
	}

	/**
	 * The turn of a rotated group shape, in radians.
	 */
	public double getAngle() {
		// Whole degrees only. For example, 45 gives π/4.
		return Math.toRadians(getStyleInt("group.angle", 0));
	}

	private boolean isOutlined() {
		// A collapsed or empty group is drawn like a node.
		return getGroup().isExpand() && !getGroup().isEmpty();
	}

	/**
	 * The outline of an expanded group with members, otherwise the body.
	 */
	public Shape getShape() {
		Shape shape = null;
		if (isOutlined()) {
			switch (getStyleInt("group.shape", 0)) {
			case 1:
				shape = GroupShapeFactory.getGroupBounds(this);
				break;
			case 2:
				shape = GroupShapeFactory.getCircumscribedEllipse(this);
				break;
			case 3:
				shape = GroupShapeFactory.getDeepEllipseShape(this);
				break;
			case 4:
				shape = GroupShapeFactory.getDeepRotatedShape(this);
				break;
			case 5:
				shape = GroupShapeFactory.getGroupShape(this);
				break;
			case 6:
				shape = GroupShapeFactory.getInsetEllipse(this);
				break;
			default:
				shape = GroupShapeFactory.getRoundedBounds(this);
			}
		}
		// A null from the factory falls back to the node's body bounds.
		return shape != null ? shape : super.getBodyBounds();
	}

	public Rectangle getBodyBounds() {
		// Using the outline's box makes the label, selection frame and attachments follow the
		// outline.
		return isOutlined() ? getShape().getBounds() : super.getBodyBounds();
	}

	public int getLabelPosition() {
		// 14 is only the default here; an explicit "label.position" still applies.
		return isOutlined() ? getStyleInt("label.position", 14) : super.getLabelPosition();
	}

	public boolean hit(java.awt.geom.Point2D p) {
		if (isOutlined()) {
			Rectangle label = getLabelBounds();
			// Tests the exact outline, so the corners outside a circle or ellipse miss.
			return getShape().contains(p) || (label != null && label.contains(p));
		}
		return super.hit(p);
	}

	public void paintBody(Graphics2D g2d) {
		if (!isOutlined()) {
			super.paintBody(g2d);
			return;
		}
		Shape shape = getShape();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color natural = getNaturalBodyColor();
		Color color = getPaintBodyColor(natural == null ? DEFAULT_BODY_COLOR : natural);
		// Alpha 60 of 255 keeps the members visible through the fill.
		g2d.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 60));
		g2d.fill(shape);
		// Shapes with depth have a face, which is lit with translucent white and outlined on top.
		Shape face = shape instanceof DeepEllipseShape ? ((DeepEllipseShape) shape).getFace()
				: shape instanceof DeepRotatedShape ? ((DeepRotatedShape) shape).getFace() : null;
		if (face != null) {
			g2d.setColor(new Color(255, 255, 255, 80));
			g2d.fill(face);
		}
		g2d.setColor(color.darker());
		g2d.setStroke(new BasicStroke(1f));
		g2d.draw(shape);
		if (face != null) {
			g2d.draw(face);
		}
	}
}
