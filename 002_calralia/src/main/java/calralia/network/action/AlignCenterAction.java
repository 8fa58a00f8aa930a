package calralia.network.action;

import calralia.TDataBox;
import calralia.base.geometry.ElementAligner;
import calralia.network.TNetwork;

/**
 * Centers the selected elements on the middle of their combined horizontal span.
 */
public class AlignCenterAction extends NetworkAction {

	private static final long serialVersionUID = 1L;

	public AlignCenterAction(TNetwork network) {
		super("Align Center", network);
	}

	/**
	 * Example: elements together spanning x 10 to 50 are each centered on x = 30.
	 */
	protected void perform(TDataBox box) {
		ElementAligner.alignHorizontalCenter(box);
	}
}
