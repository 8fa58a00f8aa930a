package pos.swing;

import bb.gui.swing.BooleanRenderer;

/**
 * The duty-free flag of a receipt line, as a tick.
 */
public class PosTaxFreeRenderer extends BooleanRenderer {
	/**
	 * Adds nothing to BooleanRenderer; all rendering is inherited.
	 */
	private static final long serialVersionUID = 1L;
}
