package calralia.network.ui;

import calralia.Element;
import calralia.network.TNetwork;

/**
 * Draws a resizable node (and a follower): like {@link NodeUI}, with the image stretched to the
 * size that was set.
 */
public class ResizableNodeUI extends NodeUI {

	/**
	 * All painting is inherited from NodeUI.
	 */
	public ResizableNodeUI(TNetwork network, Element element) {
		super(network, element);
	}
}
