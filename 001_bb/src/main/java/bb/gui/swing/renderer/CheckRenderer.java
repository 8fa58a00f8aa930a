package bb.gui.swing.renderer;

import bb.gui.swing.CenteredRenderer;

/**
 * Shows a check number centred.
 */
public class CheckRenderer extends CenteredRenderer {
	/**
	 * This class adds nothing to CenteredRenderer; it only gives check columns their own type.
	 */
	private static final long serialVersionUID = 1L;
}
