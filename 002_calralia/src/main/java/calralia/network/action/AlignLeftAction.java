package calralia.network.action;

import calralia.TDataBox;
import calralia.base.geometry.ElementAligner;
import calralia.network.TNetwork;

/**
 * Lines the selected elements up on the leftmost left edge.
 */
public class AlignLeftAction extends NetworkAction {

	private static final long serialVersionUID = 1L;

	public AlignLeftAction(TNetwork network) {
		super("Align Left", network);
	}

	protected void perform(TDataBox box) {
		// Runs between NetworkAction's center snapshots, so the whole alignment undoes as one
		// step.
		ElementAligner.alignLeft(box);
	}
}
