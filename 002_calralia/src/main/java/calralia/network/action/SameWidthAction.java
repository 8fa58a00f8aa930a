package calralia.network.action;

import calralia.network.TNetwork;

/**
 * Gives the selected resizable nodes the width of the last selected element.
 */
public class SameWidthAction extends SameSizeAction {

	private static final long serialVersionUID = 1L;

	public SameWidthAction(TNetwork network) {
		// True picks the width; each node keeps its own height.
		super("Same Width", network, true);
	}
}
