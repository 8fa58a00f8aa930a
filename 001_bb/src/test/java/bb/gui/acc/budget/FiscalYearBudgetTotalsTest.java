/*
 * Builds budget rows with two months each, hands them with one fixed revenue row to
 * FiscalYearBudgetReportUI through a CashflowDataVO, then collects the nodes shown as "total",
 * keyed by account type. The checks compare summed budget and actual, variance, and variance
 * percentage per month. They also check that a month missing from a later account does not drop
 * the sum already built from an earlier one.
 */
package bb.gui.acc.budget;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import bb.common.AllBudgetResult;
import bb.common.BudgetListResult;
import bb.common.CompanyUnitVO;
import bb.gui.TestLogin;
import bb.gui.base.BB2Node;

/** The budget report's total row of each account type, per month: budget, actual, variance and %. */
public class FiscalYearBudgetTotalsTest {

	/**
	 * The keys "Jan26" and "Feb26" match the month list given to the CashflowDataVO and the
	 * lookups in the tests.
	 */
	private static Map<String, BigDecimal> months(String jan, String feb) {
		Map<String, BigDecimal> map = new HashMap<String, BigDecimal>();
		map.put("Jan26", new BigDecimal(jan));
		map.put("Feb26", new BigDecimal(feb));
		return map;
	}

	/**
	 * Each call to months builds a new map, so removing a month from the budget later leaves
	 * budgetYTD untouched.
	 */
	private static BudgetListResult row(String account, String type, String[] budget, String[] actual) {
		BudgetListResult row = new BudgetListResult();
		row.setAccountNumber(account);
		row.setAccountType(type);
		row.setLevel("1");
		row.setActive(true);
		row.setBudget(months(budget[0], budget[1]));
		row.setActual(months(actual[0], actual[1]));
		row.setBudgetYTD(months(budget[0], budget[1]));
		row.setActualYTD(months(actual[0], actual[1]));
		return row;
	}

	/** The report's total row per account type, for these expense rows and one revenue row. */
	private static Map<String, BudgetListResult> totals(BudgetListResult... expense) throws Exception {
		TestLogin.loginAsAdmin();
		AllBudgetResult result = new AllBudgetResult();
		result.setBudgetForExpenseListResult(Arrays.asList(expense));
		// The revenue row is always added, which is why three totals come back when only EX and EC
		// rows are passed.
		result.setBudgetForRevenueListResult(Arrays.asList(
				row("BT-RS1", "RS", new String[] { "300", "300" }, new String[] { "310", "290" })));
		CompanyUnitVO unit = new CompanyUnitVO();
		unit.setId("MAIN");
		FiscalYearBudgetReportUI ui = new FiscalYearBudgetReportUI();
		ui.setVO(new CashflowDataVO(unit, "Jan26", "Feb26", Arrays.asList("Jan26", "Feb26"), result,
				new ArrayList(), null, null, null));
		Map<String, BudgetListResult> totals = new HashMap<String, BudgetListResult>();
		// One total per account type is kept; a second node of the same type would overwrite the
		// first.
		for (Object o : ui.getTable().getDataBox().getAllElements())
			if ("total".equals(((BB2Node) o).getDisplayName()))
				totals.put(((BudgetListResult) ((BB2Node) o).getUserObject()).getAccountType(),
						(BudgetListResult) ((BB2Node) o).getUserObject());
		return totals;
	}

	@Test
	public void totalsPerAccountTypeAndMonth() throws Exception {
		// Example for EX in Jan26: budget 100+100=200, actual 112.5+0=112.5, variance -87.5, and
		// -87.5/200 gives -43.75%. EC gives 45-40=5, or 12.50%. RS in Feb26 gives 290-300=-10, and
		// -10/300 is -3.33%.
		Map<String, BudgetListResult> totals = totals(
				row("BT-EX1", "EX", new String[] { "100", "200" }, new String[] { "112.5", "150" }),
				row("BT-EX2", "EX", new String[] { "100", "0" }, new String[] { "0", "50" }),
				row("BT-EC1", "EC", new String[] { "40", "0" }, new String[] { "45", "0" }));
		assertEquals(3, totals.size());
		// type, month, budget, actual, variance, variance %
		List<String[]> expected = Arrays.asList(new String[] { "EX", "Jan26", "200", "112.5", "-87.5", "-43.75" },
				new String[] { "EX", "Feb26", "200", "200", "0", "0" },
				new String[] { "EC", "Jan26", "40", "45", "5", "12.50" },
				new String[] { "RS", "Feb26", "300", "290", "-10", "-3.33" });
		for (String[] e : expected) {
			BudgetListResult total = totals.get(e[0]);
			String[] got = { (String) e[0], e[1], total.getBudget().get(e[1]).toString(),
					total.getActual().get(e[1]).toString(), total.getVarianceAMT().get(e[1]).toString(),
					total.getVariancePercentage().get(e[1]).toString() };
			// compareTo ignores scale, so "12.50" matches 12.5 and "0" matches 0.00.
			for (int i = 2; i < 6; i++)
				assertEquals(e[0] + " " + e[1] + " " + i, 0, new BigDecimal(e[i]).compareTo(new BigDecimal(got[i])));
		}
		// Rows carry YTD maps equal to their monthly ones, so the YTD percentage must equal the
		// monthly 12.50 as well.
		assertEquals(0, new BigDecimal("12.50").compareTo((BigDecimal) totals.get("EC").getVariancePercentageYTD().get("Jan26")));
	}

	@Test
	public void monthMissingFromALaterAccountStaysInTheTotal() throws Exception {
		BudgetListResult second = row("BT-EX2", "EX", new String[] { "100", "0" }, new String[] { "0", "50" });
		// With Feb26 gone from the second account's budget, the EX total for Feb26 must still be
		// 200, taken from the first account alone.
		second.getBudget().remove("Feb26");
		BudgetListResult total = totals(row("BT-EX1", "EX", new String[] { "100", "200" },
				new String[] { "112.5", "150" }), second).get("EX");
		assertEquals(0, new BigDecimal("200").compareTo((BigDecimal) total.getBudget().get("Feb26")));
	}
}
