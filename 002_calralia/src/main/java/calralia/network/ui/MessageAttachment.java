/*
 * Works out where an element's message balloon goes and paints it. getBounds measures the content
 * with the network's shared label renderer, adds padding and places the box above the body or at
 * another label position, then applies the offsets. paint calls getBounds again on every paint,
 * adds a tail pointing at the body, and then draws the shadow, fill and border before painting the
 * label inside the padding. The shared label is given its font and text again before each
 * measurement and each paint.
 */
package calralia.network.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;

/**
 * A balloon showing the element's message, set through the element's message styles:
 * "message.content" (plain or HTML; no balloon without it), "message.font", "message.background",
 * "message.border.color", "message.arc" (corner arc), "message.tail" (length of the tail that
 * points at the element), "message.position" (1 above the body centered, 11 above it left aligned,
 * any other label position of {@link ElementUI} otherwise), "message.xoffset", "message.yoffset",
 * "message.shadow.visible" and "message.shown.on.top" (painted over all elements).
 */
public class MessageAttachment extends Attachment {

	/**
	 * Space on each side between the text and the balloon edge, so the balloon is 8 pixels wider
	 * and taller than the text.
	 */
	private static final int PADDING = 4;

	public MessageAttachment(String name, ElementUI ui) {
		super(name, ui);
	}

	public String getContent() {
		Object content = ui.getStyle("message.content");
		return content == null ? null : content.toString();
	}

	public boolean isShownOnTop() {
		return ui.getStyleBoolean("message.shown.on.top", false);
	}

	private Dimension getContentSize() {
		JLabel label = ui.getNetwork().getLabelRenderer();
		label.setFont(ui.getStyleFont("message.font"));
		label.setText(getContent());
		return label.getPreferredSize();
	}

	private int getTail() {
		// A negative style counts as zero, so the balloon gets no tail and touches the body.
		return Math.max(0, ui.getStyleInt("message.tail", 6));
	}

	/**
	 * The balloon without its tail.
	 */
	public Rectangle getBounds() {
		String content = getContent();
		if (content == null || content.isEmpty()) {
			return null;
		}
		Dimension size = getContentSize();
		int w = size.width + 2 * PADDING;
		int h = size.height + 2 * PADDING;
		Rectangle body = ui.getBodyBounds();
		int position = ui.getStyleInt("message.position", 1);
		int x;
		int y;
		if (position == 1 || position == 11) {
			// Example: a body at x 100 with width 40 has its center at 120, so a balloon of width
			// 60 starts at x 90.
			x = position == 1 ? (int) Math.round(body.getCenterX() - w / 2.0) : body.x;
			// The balloon's bottom sits one tail length above the top of the body, which leaves
			// room for the tail.
			y = body.y - h - getTail();
		} else {
			java.awt.geom.Point2D p = ElementUI.place(position, body, w, h);
			x = (int) p.getX();
			y = (int) p.getY();
		}
		return new Rectangle(x + ui.getStyleInt("message.xoffset", 0), y + ui.getStyleInt("message.yoffset", 0), w, h);
	}

	public void paint(Graphics2D g2d) {
		Rectangle r = getBounds();
		if (r == null) {
			return;
		}
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Doubled because RoundRectangle2D takes the arc's full width and height; the default of 6
		// gives 12.
		int arc = ui.getStyleInt("message.arc", 6) * 2;
		Area balloon = new Area(new RoundRectangle2D.Double(r.x, r.y, r.width, r.height, arc, arc));
		int tail = getTail();
		if (tail > 0) {
			Rectangle body = ui.getBodyBounds();
			// The tip sits 12 pixels into the balloon, or at half its width if that is less,
			// clamped to the body's x span. Example: balloon x 90 and body 100 to 140 give a tip
			// at 102.
			int tipX = Math.max(body.x, Math.min(body.x + body.width, r.x + Math.min(r.width / 2, 12)));
			// The 8-pixel base starts 4 pixels left of the tip and is kept clear of the rounded
			// corners. With the example above it starts at x 98.
			int baseX = Math.max(r.x + arc / 2, Math.min(r.x + r.width - arc / 2 - 8, tipX - 4));
			boolean above = r.y + r.height <= body.y + 1;
			// The base overlaps the balloon by one pixel so the union leaves no seam, and the tail
			// points down when the balloon is above the body.
			int baseY = above ? r.y + r.height - 1 : r.y + 1;
			int tipY = above ? baseY + tail : baseY - tail;
			balloon.add(new Area(new Polygon(new int[] { baseX, baseX + 8, tipX }, new int[] { baseY, baseY, tipY }, 3)));
		}
		if (ui.getStyleBoolean("message.shadow.visible", false)) {
			g2d.setColor(new Color(0, 0, 0, 60));
			// The shadow is the balloon shifted by 3,3 and is filled before the balloon, which
			// covers all but its offset edge.
			Shape shadow = java.awt.geom.AffineTransform.getTranslateInstance(3, 3).createTransformedShape(balloon);
			g2d.fill(shadow);
		}
		g2d.setColor(ui.getStyleColor("message.background", new Color(255, 255, 225)));
		g2d.fill(balloon);
		g2d.setColor(ui.getStyleColor("message.border.color", Color.gray));
		g2d.setStroke(new BasicStroke(1f));
		g2d.draw(balloon);
		JLabel label = ui.getNetwork().getLabelRenderer();
		label.setFont(ui.getStyleFont("message.font"));
		label.setForeground(Color.black);
		label.setText(getContent());
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		ui.getNetwork().getRendererPane().paintComponent(g2d, label, ui.getNetwork().getCanvas(), r.x + PADDING,
				r.y + PADDING, r.width - 2 * PADDING, r.height - 2 * PADDING, true);
	}
}
