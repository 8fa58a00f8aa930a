package bb.gui.swing;

/**
 * Shows a price with the decimals the company keeps for prices and costs.
 */
public class PriceControlledDecimalRenderer extends ControlledDecimalRenderer {
	/**
	 * Adds nothing to ControlledDecimalRenderer.
	 */
	private static final long serialVersionUID = 1L;
}
