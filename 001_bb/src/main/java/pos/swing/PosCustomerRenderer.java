package pos.swing;

import bb.gui.swing.renderer.CVAddressRenderer;

/**
 * A customer id of a point-of-sale report, a link to the customer's address.
 */
public class PosCustomerRenderer extends CVAddressRenderer {
	/**
	 * Adds nothing to CVAddressRenderer; all rendering is inherited.
	 */
	private static final long serialVersionUID = 1L;
}
