/*
 * Calls box.clear() inside the undo-tracked step of NetworkAction, after which the canvas is
 * resized and repainted.
 */
package calralia.network.action;

import calralia.TDataBox;
import calralia.network.TNetwork;

/**
 * Empties the network's box.
 */
public class ClearDataBoxAction extends NetworkAction {

	private static final long serialVersionUID = 1L;

	public ClearDataBoxAction(TNetwork network) {
		super("Clear", network);
	}

	protected void perform(TDataBox box) {
		box.clear();
	}
}
