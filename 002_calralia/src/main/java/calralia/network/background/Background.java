package calralia.network.background;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints behind the elements of a network, in element coordinates (the graphics is already scaled
 * by the zoom). The bounds are the whole canvas in element coordinates.
 */
public interface Background {

	/**
	 * The graphics is already scaled; a length divided by zoom stays the same on screen at every
	 * zoom.
	 */
	void paint(Graphics g, double zoom, Rectangle bounds);

	/**
	 * The size in element coordinates the canvas must have at least; null for none.
	 */
	Dimension getBackgroundSize();
}
