package calralia.network.inputhandler;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import calralia.network.TNetwork;

/**
 * One part of an {@link calralia.network.InteractionMode}. The network offers every left press to
 * the handlers of its mode by falling {@link #getPriority()}; the first whose {@link #pressed}
 * returns true gets the following drags and the release. Mouse points are canvas coordinates;
 * {@link TNetwork#toModel(java.awt.Point)} turns them into element coordinates.
 */
public abstract class InputHandler {

	protected TNetwork network;

	protected InputHandler(TNetwork network) {
		this.network = network;
	}

	public TNetwork getNetwork() {
		return network;
	}

	/**
	 * Handlers with a higher priority are offered a press first.
	 */
	public int getPriority() {
		// SelectionInputHandler keeps 0, so it is offered only the presses DefaultInputHandler
		// declined, those on empty canvas.
		return 0;
	}

	/**
	 * A left press; return true to take the gesture.
	 */
	public boolean pressed(MouseEvent e) {
		// With the default false a handler never takes a gesture and gets no drags or release.
		return false;
	}

	public void dragged(MouseEvent e) {
	}

	public void released(MouseEvent e) {
	}

	/**
	 * Mouse moves without a button, sent to every handler.
	 */
	public void moved(MouseEvent e) {
	}

	/**
	 * Keys typed on the canvas, sent to every handler.
	 */
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Paints the handler's feedback (a rubber band, a link being drawn) in element coordinates,
	 * over the elements.
	 */
	public void paint(Graphics2D g) {
	}
}
