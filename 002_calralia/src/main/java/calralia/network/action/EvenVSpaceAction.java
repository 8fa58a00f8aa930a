/*
 * Passes the box to ElementAligner.distributeVertically through NetworkAction, which records any
 * change in the selection's centers as a single undo event.
 */
package calralia.network.action;

import calralia.TDataBox;
import calralia.base.geometry.ElementAligner;
import calralia.network.TNetwork;

/**
 * Spreads the selected elements with equal vertical gaps.
 */
public class EvenVSpaceAction extends NetworkAction {

	private static final long serialVersionUID = 1L;

	public EvenVSpaceAction(TNetwork network) {
		super("Even Vertical Space", network);
	}

	protected void perform(TDataBox box) {
		ElementAligner.distributeVertically(box);
	}
}
