package calralia.network.action;

import calralia.TDataBox;
import calralia.base.geometry.ElementAligner;
import calralia.network.TNetwork;

/**
 * Packs the selected elements edge to edge from the right.
 */
public class RightPileAction extends NetworkAction {

	private static final long serialVersionUID = 1L;

	public RightPileAction(TNetwork network) {
		super("Pile Right", network);
	}

	protected void perform(TDataBox box) {
		ElementAligner.packRightToLeft(box);
	}
}
