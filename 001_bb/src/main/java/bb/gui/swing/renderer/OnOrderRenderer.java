package bb.gui.swing.renderer;

import bb.gui.swing.NumberRenderer;

/**
 * Shows the quantity on order.
 */
public class OnOrderRenderer extends NumberRenderer {
	/**
	 * This class adds nothing to NumberRenderer; it only gives on-order columns their own type.
	 */
	private static final long serialVersionUID = 1L;
}
