package calralia.network.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ImageIcon;

import calralia.CalraLiaUtil;
import calralia.Element;
import calralia.network.TNetwork;

/**
 * Draws a node: its body, selection frame, label, alarm balloon and attachments, in that order.
 * <p>
 * The body is, with "custom.draw", a shape of "custom.draw.shape.factory" (1 ellipse, 2 rectangle,
 * 3 rounded rectangle, 4 capsule, 5 triangle, 9 diamond, 15 hexagon, 24 parallelogram) filled
 * with "custom.draw.fill.color" (a gradient towards "custom.draw.gradient.color" with
 * "custom.draw.gradient": factory 7 and below runs top to bottom, 13 and above left to right) and
 * outlined in "custom.draw.outline.color". Without custom draw it is the element's image scaled to
 * the bounds (tinted with the paint body color when there is one), or without an image a rectangle
 * of the paint body color ("body.fill", "body.raised"). The paint body color is
 * {@link #getPaintBodyColor(Color)} of the natural color: the alarm color (see
 * {@link ElementUI#getAlarmColor()}) or else "body.color".
 */
public class NodeUI extends ElementUI {

	public static final Color DEFAULT_BODY_COLOR = new Color(102, 153, 204);

	public NodeUI(TNetwork network, Element element) {
		super(network, element);
	}

	public void paint(Graphics2D g2d) {
		// The body is painted on a copy, so its hints, paint and stroke do not carry over to the
		// selection, label and attachments.
		Graphics2D g = (Graphics2D) g2d.create();
		try {
			paintBody(g);
		} finally {
			g.dispose();
		}
		paintSelection(g2d);
		paintLabel(g2d);
		paintAlarm(g2d);
		paintAttachments(g2d, false);
	}

	public void paintBody(Graphics2D g2d) {
		if (getStyleBoolean("custom.draw", false)) {
			paintCustomDraw(g2d);
			return;
		}
		Rectangle r = getBodyBounds();
		// Nothing is drawn for empty bounds.
		if (r.width <= 0 || r.height <= 0) {
			return;
		}
		String image = element.getImageURL();
		Color natural = getNaturalBodyColor();
		if (image != null) {
			// The image is tinted only when a natural color exists.
			Color tint = natural == null ? null : getPaintBodyColor(natural);
			ImageIcon icon = CalraLiaUtil.getImageIcon(image, tint);
			// An image that cannot be loaded falls back to the plain rectangle.
			if (icon != null) {
				g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g2d.drawImage(icon.getImage(), r.x, r.y, r.width, r.height, null);
				return;
			}
		}
		Color color = getPaintBodyColor(natural == null ? DEFAULT_BODY_COLOR : natural);
		// A subclass may return null from getPaintBodyColor.
		if (color == null) {
			color = DEFAULT_BODY_COLOR;
		}
		g2d.setColor(color);
		if (getStyleBoolean("body.fill", true)) {
			if (getStyleBoolean("body.raised", false)) {
				g2d.fill3DRect(r.x, r.y, r.width, r.height, true);
			} else {
				g2d.fill(r);
			}
		} else {
			g2d.setStroke(new BasicStroke(1f));
			// The width and height are reduced by one so the 1 px outline stays inside the bounds.
			g2d.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		}
	}

	/**
	 * The alarm color, or else "body.color"; null when neither is set.
	 */
	protected Color getNaturalBodyColor() {
		Color alarm = getAlarmColor();
		return alarm != null ? alarm : getStyleColor("body.color", null);
	}

	/**
	 * The color the body is painted in; subclasses decide it from their own state.
	 */
	public Color getPaintBodyColor(Color naturalBodyColor) {
		return naturalBodyColor;
	}

	public void paintCustomDraw(Graphics2D g2d) {
		Rectangle r = getBodyBounds();
		if (r.width <= 0 || r.height <= 0) {
			return;
		}
		Shape shape = createShape(getStyleInt("custom.draw.shape.factory", 2), r);
		if (getStyleBoolean("custom.draw.antialias", true)) {
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		Color alarm = getAlarmColor();
		// An alarm overrides the configured fill color.
		Color fill = alarm != null ? alarm : getStyleColor("custom.draw.fill.color", DEFAULT_BODY_COLOR);
		if (getStyleBoolean("custom.draw.fill", true)) {
			if (getStyleBoolean("custom.draw.gradient", true)) {
				// The default gradient runs from the fill brightened twice, at the top or left, to
				// the fill itself.
				Color to = getStyleColor("custom.draw.gradient.color", fill.brighter().brighter());
				int factory = getStyleInt("custom.draw.gradient.factory", 7);
				// Only factories of 13 and above run left to right; every lower value runs top to
				// bottom.
				GradientPaint paint = factory >= 13 ? new GradientPaint(r.x, r.y, to, r.x + r.width, r.y, fill)
						: new GradientPaint(r.x, r.y, to, r.x, r.y + r.height, fill);
				g2d.setPaint(paint);
			} else {
				g2d.setColor(fill);
			}
			g2d.fill(shape);
		}
		if (getStyleBoolean("custom.draw.outline", true)) {
			Color outline = getStyleColor("custom.draw.outline.color", fill.darker());
			g2d.setStroke(new BasicStroke(1f));
			if (getStyleBoolean("custom.draw.outline.3d", false)) {
				g2d.setColor(outline.brighter());
				// A lighter copy of the outline is drawn one pixel up and left, before the main
				// outline, so the main outline ends up on top.
				g2d.draw(java.awt.geom.AffineTransform.getTranslateInstance(-1, -1).createTransformedShape(shape));
			}
			g2d.setColor(outline);
			g2d.draw(shape);
		}
	}

	/**
	 * The shape of a custom draw shape factory in the rectangle (see the class comment).
	 */
	public static Shape createShape(int factory, Rectangle r) {
		double x = r.x;
		double y = r.y;
		// One less than the bounds, so the right and bottom edges of the outline fall inside the
		// rectangle.
		double w = r.width - 1;
		double h = r.height - 1;
		switch (factory) {
		case 1:
			return new Ellipse2D.Double(x, y, w, h);
		case 3:
			return new RoundRectangle2D.Double(x, y, w, h, 10, 10);
		case 4:
			// An arc equal to the shorter side makes the short ends fully round.
			return new RoundRectangle2D.Double(x, y, w, h, Math.min(w, h), Math.min(w, h));
		case 5:
			// Polygon takes ints, so the corners are truncated to whole pixels.
			return new Polygon(new int[] { (int) (x + w / 2), (int) (x + w), (int) x },
					new int[] { (int) y, (int) (y + h), (int) (y + h) }, 3);
		case 9:
			return new Polygon(new int[] { (int) (x + w / 2), (int) (x + w), (int) (x + w / 2), (int) x },
					new int[] { (int) y, (int) (y + h / 2), (int) (y + h), (int) (y + h / 2) }, 4);
		case 15: {
			// The slant inset is a quarter of the width, at most half the height. For example,
			// 80x30 gives min(20, 15) = 15.
			double d = Math.min(w / 4, h / 2);
			GeneralPath path = new GeneralPath();
			path.moveTo(x + d, y);
			path.lineTo(x + w - d, y);
			path.lineTo(x + w, y + h / 2);
			path.lineTo(x + w - d, y + h);
			path.lineTo(x + d, y + h);
			path.lineTo(x, y + h / 2);
			path.closePath();
			return path;
		}
		case 24: {
			double d = Math.min(w / 4, h / 2);
			GeneralPath path = new GeneralPath();
			path.moveTo(x + d, y);
			path.lineTo(x + w, y);
			path.lineTo(x + w - d, y + h);
			path.lineTo(x, y + h);
			path.closePath();
			return path;
		}
		// Factory 2 and any unlisted number give a plain rectangle.
		default:
			return new Rectangle(r.x, r.y, r.width - 1, r.height - 1);
		}
	}
}
