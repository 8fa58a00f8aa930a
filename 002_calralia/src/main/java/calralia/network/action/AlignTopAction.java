package calralia.network.action;

import calralia.TDataBox;
import calralia.base.geometry.ElementAligner;
import calralia.network.TNetwork;

/**
 * Lines the selected elements up on the topmost top edge.
 */
public class AlignTopAction extends NetworkAction {

	private static final long serialVersionUID = 1L;

	public AlignTopAction(TNetwork network) {
		super("Align Top", network);
	}

	protected void perform(TDataBox box) {
		// Runs between NetworkAction's center snapshots, so the whole alignment undoes as one
		// step.
		ElementAligner.alignTop(box);
	}
}
