package calralia.network.action;

import calralia.TDataBox;
import calralia.base.geometry.ElementAligner;
import calralia.network.TNetwork;

/**
 * Centers the selected elements on the middle of their combined vertical span.
 */
public class AlignMiddleAction extends NetworkAction {

	private static final long serialVersionUID = 1L;

	public AlignMiddleAction(TNetwork network) {
		super("Align Middle", network);
	}

	protected void perform(TDataBox box) {
		// Runs with property changes muted, so the moves are recorded only as NetworkAction's
		// single undo event.
		ElementAligner.alignVerticalCenter(box);
	}
}
