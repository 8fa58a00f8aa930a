package pos.swing;

import bb.gui.swing.renderer.PartRenderer;

/**
 * The part of a receipt line, a link to the part.
 */
public class PosPartRenderer extends PartRenderer {
	/**
	 * Adds nothing to PartRenderer; all rendering is inherited.
	 */
	private static final long serialVersionUID = 1L;
}
