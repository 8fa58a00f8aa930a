package bb.gui.swing;

/**
 * Shows a cost with the decimals the company keeps for prices and costs.
 */
public class CostControlledDecimalRenderer extends ControlledDecimalRenderer {
	/**
	 * Adds nothing; costs use the same decimals as prices.
	 */
	private static final long serialVersionUID = 1L;
}
