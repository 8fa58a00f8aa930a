/*
 * Holds the inputs of the fiscal-year budget report in final fields, set once by the constructor
 * and read through getters. The search pane fills it with the raw server results (month keys,
 * budget against actual, month totals and the cash-flow report) without copying them.
 */
package bb.gui.acc.budget;

import java.util.Collection;
import java.util.Date;

import bb.common.AllBudgetResult;
import bb.common.CashFlowByMonthReportResult;
import bb.common.CompanyUnitVO;

/**
 * What the fiscal-year budget report shows: the company unit, the months (keys and their first
 * and last dates), the budget against actual by account, the month totals and the cash flow.
 */
public class CashflowDataVO {
	private final CompanyUnitVO companyUnit;
	private final String startMonth;
	private final String thruMonth;
	/**
	 * The month keys. Their count sets the print width, and each key is also part of the
	 * client-property names that the print generator reads per row.
	 */
	private final Collection months;
	private final AllBudgetResult result;
	private final Collection totals;
	private final CashFlowByMonthReportResult monthReport;
	/**
	 * The dates read from the from and to month pickers; the end date is read with
	 * getSelectedDate(true).
	 */
	private final Date startDate;
	private final Date endDate;

	public CashflowDataVO(CompanyUnitVO companyUnit, String startMonth, String thruMonth, Collection months,
			AllBudgetResult result, Collection totals, CashFlowByMonthReportResult monthReport, Date startDate,
			Date endDate) {
		this.companyUnit = companyUnit;
		this.startMonth = startMonth;
		this.thruMonth = thruMonth;
		this.months = months;
		this.result = result;
		this.totals = totals;
		this.monthReport = monthReport;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public CompanyUnitVO getCompanyUnit() {
		return companyUnit;
	}

	public String getStartMonth() {
		return startMonth;
	}

	public String getThruMonth() {
		return thruMonth;
	}

	public Collection getMonths() {
		return months;
	}

	public AllBudgetResult getResult() {
		return result;
	}

	public Collection getTotals() {
		return totals;
	}

	public CashFlowByMonthReportResult getMonthReport() {
		return monthReport;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}
}
