package bb.gui.acc.budget;

import bb.gui.print.PrintSettingPane;

/**
 * The print options of the fiscal-year budget report: none beyond PDF or XLS; it prints the
 * report as shown.
 */
public class FiscalYearReportPrintSettingPane extends PrintSettingPane {
	private static final long serialVersionUID = 1L;

	public FiscalYearReportPrintSettingPane(FiscalYearBudgetReportUI ui) {
		super(true);
		// Set after super, so the pane's data is the report's CashflowDataVO as shown.
		data = ui.getCashflowDataVO();
	}
}
