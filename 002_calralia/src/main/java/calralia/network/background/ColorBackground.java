package calralia.network.background;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Fills the canvas with one color; the network also takes that color as its background color.
 */
public class ColorBackground implements Background {

	private final Color color;

	public ColorBackground(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public void paint(Graphics g, double zoom, Rectangle bounds) {
		// A null color paints nothing, and the canvas beneath shows through.
		if (color != null) {
			g.setColor(color);
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}
	}

	public Dimension getBackgroundSize() {
		// A plain color has no size of its own, so it never enlarges the canvas.
		return null;
	}
}
