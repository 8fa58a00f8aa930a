package bb.gui.swing.renderer;

import bb.gui.swing.CenteredRenderer;

/**
 * Shows a department ID centred.
 */
public class DepartmentRenderer extends CenteredRenderer {
	/**
	 * This class adds nothing to CenteredRenderer; it only gives department columns their own
	 * type.
	 */
	private static final long serialVersionUID = 1L;
}
