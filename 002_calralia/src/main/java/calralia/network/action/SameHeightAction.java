package calralia.network.action;

import calralia.network.TNetwork;

/**
 * Gives the selected resizable nodes the height of the last selected element.
 */
public class SameHeightAction extends SameSizeAction {

	private static final long serialVersionUID = 1L;

	public SameHeightAction(TNetwork network) {
		// False picks the height; each node keeps its own width.
		super("Same Height", network, false);
	}
}
