/*
 * Passes the box to ElementAligner.distributeHorizontally through NetworkAction, which records any
 * change in the selection's centers as a single undo event.
 */
package calralia.network.action;

import calralia.TDataBox;
import calralia.base.geometry.ElementAligner;
import calralia.network.TNetwork;

/**
 * Spreads the selected elements with equal horizontal gaps.
 */
public class EvenHSpaceAction extends NetworkAction {

	private static final long serialVersionUID = 1L;

	public EvenHSpaceAction(TNetwork network) {
		super("Even Horizontal Space", network);
	}

	protected void perform(TDataBox box) {
		ElementAligner.distributeHorizontally(box);
	}
}
