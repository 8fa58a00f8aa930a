package calralia.network.action;

import calralia.TDataBox;
import calralia.base.geometry.ElementAligner;
import calralia.network.TNetwork;

/**
 * Packs the selected elements edge to edge from the bottom.
 */
public class BottomPileAction extends NetworkAction {

	private static final long serialVersionUID = 1L;

	public BottomPileAction(TNetwork network) {
		super("Pile Bottom", network);
	}

	protected void perform(TDataBox box) {
		// Runs between NetworkAction's center snapshots, so the whole packing undoes as one step.
		ElementAligner.packBottomToTop(box);
	}
}
