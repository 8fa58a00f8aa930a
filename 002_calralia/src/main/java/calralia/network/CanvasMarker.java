package calralia.network;

import java.awt.Graphics2D;

/**
 * Draws over everything else on the canvas, in element coordinates. Markers may be added and
 * removed from any thread.
 */
public interface CanvasMarker {

	/**
	 * Gets its own copy of the graphics, disposed afterwards, so changes to it need no undoing.
	 */
	void mark(Graphics2D g2d);
}
