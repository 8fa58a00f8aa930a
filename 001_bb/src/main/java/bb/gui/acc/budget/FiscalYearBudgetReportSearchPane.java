/*
 * Turns a from month, a to month and a company unit into a FiscalYearBudgetReportUI. It checks the
 * choice, then fetches the month list, the budget against actual, the month totals and the
 * cash-flow report for that unit and range. It bundles them in a CashflowDataVO that is given to
 * the new report. An invalid choice throws ServerActionException with a search-error message and
 * opens no report.
 */
package bb.gui.acc.budget;

import java.util.Date;

import javax.swing.JComponent;

import bb.common.CompanyUnitVO;
import bb.common.FiscalYearSettingsVO;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.GLMonthComboBox;
import bb.gui.base.GeneralUtil;
import bb.gui.company.unit.CompanyUnitComboBox;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

/**
 * The search of the fiscal-year budget report: from and to month of one fiscal year and the
 * company unit; opens the report with its data.
 */
public class FiscalYearBudgetReportSearchPane extends HomePageMultiRowSearchPane {
	private static final long serialVersionUID = 1L;

	private final GLMonthComboBox cbFrom = new GLMonthComboBox();
	private final GLMonthComboBox cbTo = new GLMonthComboBox();
	private final CompanyUnitComboBox cbUnit = new CompanyUnitComboBox(false);

	public FiscalYearBudgetReportSearchPane() {
		super(AccountingUtil.getString("FiscalYearBudgetReportSearchPane.Title"));
		initComponent(new String[] { GeneralUtil.getString("General.FromSemicolon"),
				GeneralUtil.getString("General.ToSemicolon"), "" }, new JComponent[] { cbFrom, cbTo, cbUnit });
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		Date start = cbFrom.getSelectedDate();
		Date end = cbTo.getSelectedDate(true);
		CompanyUnitVO unit = cbUnit.getSelectedCompanyUnitVO();
		FiscalYearSettingsVO fy = AccountingServerActionManager.getInstance().findFiscalYearSettingsByDate(start);
		// Rejected when no unit is picked, when the start date falls in no fiscal year, when the
		// end date lies in a different fiscal year, or when start is after end. A range that
		// crosses a year end, for example, fails the equals check.
		if (unit == null || fy == null || !fy.equals(AccountingServerActionManager.getInstance()
				.findFiscalYearSettingsByDate(end)) || start.after(end))
			throw new ServerActionException(AccountingUtil.getString("FiscalYearBudgetReportUI.SearchError"));
		// The month keys are the combo boxes' item texts and drive the month-based queries. The
		// dates go to the budget query and into the VO.
		String from = cbFrom.getSelectedItem().toString();
		String to = cbTo.getSelectedItem().toString();
		AccountingServerActionManager server = AccountingServerActionManager.getInstance();
		FiscalYearBudgetReportUI ui = new FiscalYearBudgetReportUI();
		ui.setVO(new CashflowDataVO(unit, from, to, server.findMonthList(from, to), server.findFiscalYearBudgetByMonth(
				fy.getFy(), start, end, unit.getId()), server.findCashFlowMonthTotalBudget(unit.getId(), from, to),
				server.findCashFlowByMonthReport(unit.getId(), from, to), start, end));
		return ui;
	}
}
