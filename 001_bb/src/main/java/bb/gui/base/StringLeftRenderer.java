package bb.gui.base;

import bb.gui.swing.LeftRenderer;

/**
 * The text column of a report table (as the account descriptions of the fiscal-year report), left
 * aligned; reports tell it from their amount columns by its class.
 */
public class StringLeftRenderer extends LeftRenderer {
	private static final long serialVersionUID = 1L;
}
