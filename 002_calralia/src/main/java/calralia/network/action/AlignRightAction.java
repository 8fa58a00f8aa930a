package calralia.network.action;

import calralia.TDataBox;
import calralia.base.geometry.ElementAligner;
import calralia.network.TNetwork;

/**
 * Lines the selected elements up on the rightmost right edge.
 */
public class AlignRightAction extends NetworkAction {

	private static final long serialVersionUID = 1L;

	public AlignRightAction(TNetwork network) {
		super("Align Right", network);
	}

	protected void perform(TDataBox box) {
		// Runs between NetworkAction's center snapshots, so the whole alignment undoes as one
		// step.
		ElementAligner.alignRight(box);
	}
}
