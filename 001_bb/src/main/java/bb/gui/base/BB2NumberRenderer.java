package bb.gui.base;

import bb.gui.swing.NumberWithoutTailZeroRenderer;

/**
 * The renderer of quantities and amounts in the point-of-sale tables: numbers without trailing
 * zeros.
 */
public class BB2NumberRenderer extends NumberWithoutTailZeroRenderer {
	/**
	 * Adds nothing to NumberWithoutTailZeroRenderer; all its behavior comes from there.
	 */
	private static final long serialVersionUID = 1L;
}
