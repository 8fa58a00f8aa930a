package calralia.network.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

/**
 * A Swing component drawn next to the element, for example a small chart. The component is only
 * painted (it gets no input). Its box has the set width and height, is placed by the position (a
 * label position of {@link ElementUI}; 15, the default, is above the top right corner) and moved
 * by the offsets. Style 2 draws the component on a rounded body of the body color (a gradient
 * when wanted), style 1 adds a title strip with the element's name; the direction (1 up, 2 down,
 * 3 left, 4 right) is the side of the body from which a short tail points back to the element.
 * Closable, minimizable and shrinkable are kept for callers; this attachment has no buttons.
 */
public class ComponentAttachment extends Attachment {

	private JComponent component;

	private int width = 60;

	private int height = 40;

	private int xOffset;

	private int yOffset;

	private int position = 15;

	private int direction = 2;

	private int style = 2;

	private boolean closable = true;

	private boolean minimizable = true;

	private boolean shrinkable = true;

	private Color bodyColor = new Color(255, 255, 225);

	private boolean bodyGradient = true;

	public ComponentAttachment(String name, ElementUI ui) {
		super(name, ui);
	}

	public JComponent getComponent() {
		return component;
	}

	public void setComponent(JComponent component) {
		this.component = component;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setXOffset(int xOffset) {
		this.xOffset = xOffset;
	}

	public void setYOffset(int yOffset) {
		this.yOffset = yOffset;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setClosable(boolean closable) {
		this.closable = closable;
	}

	public boolean isClosable() {
		return closable;
	}

	public void setMinimizable(boolean minimizable) {
		this.minimizable = minimizable;
	}

	public boolean isMinimizable() {
		return minimizable;
	}

	public void setShrinkable(boolean shrinkable) {
		this.shrinkable = shrinkable;
	}

	public boolean isShrinkable() {
		return shrinkable;
	}

	public void setBodyColor(Color bodyColor) {
		this.bodyColor = bodyColor;
	}

	public void setBodyGradient(boolean bodyGradient) {
		this.bodyGradient = bodyGradient;
	}

	private int getTitleHeight() {
		// Style 1 adds a 14-unit title strip above the component; the name's baseline sits at 11
		// inside it.
		return style == 1 ? 14 : 0;
	}

	public Rectangle getBounds() {
		// The strip adds to the box, so the component keeps its set height: height 40 in style 1
		// gives a 54-high box.
		int h = height + getTitleHeight();
		Point2D p = ElementUI.place(position, ui.getBodyBounds(), width, h);
		// Offsets apply after placement, with the placed point truncated to int.
		return new Rectangle((int) p.getX() + xOffset, (int) p.getY() + yOffset, width, h);
	}

	public void paint(Graphics2D g2d) {
		Rectangle r = getBounds();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Rectangle body = ui.getBodyBounds();
		Polygon tail = null;
		int cx = (int) r.getCenterX();
		int cy = (int) r.getCenterY();
		// The tail tip is the box center clamped into the element body: center x 100 with body x
		// 20 to 80 gives 80.
		int ex = (int) Math.max(body.x, Math.min(body.x + body.width, cx));
		int ey = (int) Math.max(body.y, Math.min(body.y + body.height, cy));
		if (direction == 2) {
			// The tail base is 8 wide, centered on the box and 1 inside the side the direction
			// names; any other direction draws no tail.
			tail = new Polygon(new int[] { cx - 4, cx + 4, ex }, new int[] { r.y + r.height - 1, r.y + r.height - 1, ey }, 3);
		} else if (direction == 1) {
			tail = new Polygon(new int[] { cx - 4, cx + 4, ex }, new int[] { r.y + 1, r.y + 1, ey }, 3);
		} else if (direction == 3) {
			tail = new Polygon(new int[] { r.x + 1, r.x + 1, ex }, new int[] { cy - 4, cy + 4, ey }, 3);
		} else if (direction == 4) {
			tail = new Polygon(new int[] { r.x + r.width - 1, r.x + r.width - 1, ex }, new int[] { cy - 4, cy + 4, ey }, 3);
		}
		// A null body color draws no body, tail or outline; title and component are still drawn.
		if (bodyColor != null) {
			// One less in width and height keeps the 1-wide outline inside the box.
			RoundRectangle2D shape = new RoundRectangle2D.Double(r.x, r.y, r.width - 1, r.height - 1, 8, 8);
			if (bodyGradient) {
				g2d.setPaint(new GradientPaint(r.x, r.y, bodyColor.brighter(), r.x, r.y + r.height, bodyColor));
			} else {
				g2d.setColor(bodyColor);
			}
			g2d.fill(shape);
			// A box touching the body draws no tail, as there is no gap for it to bridge.
			if (tail != null && !r.intersects(body)) {
				g2d.fill(tail);
			}
			// Drawn after the tail, so the outline runs across the tail's base.
			g2d.setColor(bodyColor.darker());
			g2d.setStroke(new BasicStroke(1f));
			g2d.draw(shape);
		}
		int title = getTitleHeight();
		if (title > 0) {
			g2d.setColor(Color.darkGray);
			g2d.setFont(ui.getStyleFont("label.font").deriveFont(10f));
			String text = ui.getElement().getDisplayName();
			if (text != null) {
				g2d.drawString(text, r.x + 4, r.y + 11);
			}
		}
		if (component != null) {
			// Sized on every paint, as width, height or style may have changed; the title strip
			// stays above it.
			component.setSize(r.width, r.height - title);
			// The renderer pane only paints the component and never adds it to the canvas, so it
			// gets no input; true validates it first.
			ui.getNetwork().getRendererPane().paintComponent(g2d, component, ui.getNetwork().getCanvas(), r.x,
					r.y + title, r.width, r.height - title, true);
		}
	}
}
