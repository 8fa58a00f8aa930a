package bb.gui.acc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import bb.gui.base.StringLeftRenderer;
import bb.gui.conf.node.BudgetListResultNode;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperTTreeTable;
import bb.gui.swing.BigDecimalwithTwoRenderer;
import bb.gui.swing.renderer.ColorRenderer;
import bb.gui.swing.renderer.FiscalYearReportTreeTableBudgetRenderer;
import calralia.ElementAttribute;

/**
 * The tree table of a fiscal-year report: accounts as a tree, their description, and eight
 * columns a month (budget, actual, variance, variance %, and the same year to date).
 */
public class FiscalYearReportTreeTable extends HyperTTreeTable {
	private static final long serialVersionUID = 1L;

	/** The month maps of BudgetListResult, in column order. */
	public static final String[] MONTH_VALUES = { "budget", "actual", "varianceAMT", "variancePercentage",
			"budgetYTD", "actualYTD", "varianceAMTYTD", "variancePercentageYTD" };

	/** Makes the columns for the months (their keys, such as "Jan15"). */
	public void initTable(Collection months) {
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(HyperElementTable.createClientProperty("bb2.description",
				AccountingUtil.getString("FiscalYearBudgetUI.Description"), false, new StringLeftRenderer()));
		for (Object month : months) {
			// Each month gets the eight columns in MONTH_VALUES order, e.g. 12 months give 96
			// columns plus the description.
			for (int i = 0; i < MONTH_VALUES.length; i++) {
				// The key names the map and its month, e.g. "bb2.actual@Jan15".
				attributes.add(HyperElementTable.createClientProperty("bb2." + MONTH_VALUES[i] + "@" + month,
						AccountingUtil.getString("FiscalYearReportTreeTable." + MONTH_VALUES[i]), false,
						i == 0 || i == 4 ? new FiscalYearReportTreeTableBudgetRenderer()
								: i == 2 || i == 6 ? new ColorRenderer() : new BigDecimalwithTwoRenderer()));
			}
		}
		// Rows are cleared before the attributes are registered again.
		getDataBox().clear();
		registerElementClassAttributes(BudgetListResultNode.class, attributes);
	}
}
