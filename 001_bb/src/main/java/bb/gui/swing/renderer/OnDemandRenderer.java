package bb.gui.swing.renderer;

import bb.gui.swing.NumberRenderer;

/**
 * Shows the quantity on demand.
 */
public class OnDemandRenderer extends NumberRenderer {
	/**
	 * This class adds nothing to NumberRenderer; it only gives on-demand columns their own type.
	 */
	private static final long serialVersionUID = 1L;
}
