package calralia.network.action;

import calralia.TDataBox;
import calralia.base.geometry.ElementAligner;
import calralia.network.TNetwork;

/**
 * Lines the selected elements up on the lowest bottom edge.
 */
public class AlignBottomAction extends NetworkAction {

	/**
	 * Fixed at 1 so serialized instances stay compatible; change it only when the serialized form
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	public AlignBottomAction(TNetwork network) {
		super("Align Bottom", network);
	}

	protected void perform(TDataBox box) {
		ElementAligner.alignBottom(box);
	}
}
