package bb.gui.swing.renderer;

import bb.gui.swing.BigDecimalwithTwoRenderer;

import java.awt.Color;

/**
 * A budget amount of the fiscal-year report, with the highlight colour of budget columns.
 */
public class FiscalYearReportTreeTableBudgetRenderer extends BigDecimalwithTwoRenderer {
	private static final long serialVersionUID = 1L;

	static final Color BUDGET = new Color(221, 238, 221);

	/**
	 * This returns one shared constant, which the package can also read directly as BUDGET.
	 */
	public Color getColor() {
		return BUDGET;
	}
}
