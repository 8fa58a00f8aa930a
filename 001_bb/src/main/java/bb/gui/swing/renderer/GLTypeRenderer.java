package bb.gui.swing.renderer;

import bb.gui.swing.CenteredRenderer;

/**
 * Shows the type of a general-ledger entry centred.
 */
public class GLTypeRenderer extends CenteredRenderer {
	/**
	 * This class adds nothing to CenteredRenderer; it only gives ledger-type columns their own
	 * type.
	 */
	private static final long serialVersionUID = 1L;
}
