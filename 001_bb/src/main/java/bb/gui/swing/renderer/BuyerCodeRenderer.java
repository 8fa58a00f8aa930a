package bb.gui.swing.renderer;

import bb.gui.swing.CenteredRenderer;

/**
 * Shows a buyer code centred.
 */
public class BuyerCodeRenderer extends CenteredRenderer {
	/**
	 * This class adds nothing to CenteredRenderer; it only gives buyer-code columns their own
	 * type.
	 */
	private static final long serialVersionUID = 1L;
}
