package bb.gui.swing.renderer;

import bb.gui.swing.BigDecimalwithTwoRenderer;

import java.awt.Color;

/**
 * An amount of a report column that has its own highlight colour ({@link #getColor()}), which a
 * report gives the unselected cells when it highlights them.
 */
public class ColorRenderer extends BigDecimalwithTwoRenderer {
	private static final long serialVersionUID = 1L;

	/**
	 * The highlight of actual amounts.
	 */
	static final Color ACTUAL = new Color(255, 255, 204);

	/**
	 * This returns one shared constant, which the package can also read directly as ACTUAL.
	 */
	public Color getColor() {
		return ACTUAL;
	}
}
