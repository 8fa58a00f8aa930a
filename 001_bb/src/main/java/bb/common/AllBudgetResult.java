package bb.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The budget report of a fiscal year: one row per expense account and one per revenue account,
 * each list in account-type and account-number order.
 */
public class AllBudgetResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Both lists start empty, so a year without rows gives empty lists rather than null. A setter
	 * can still replace either one with null.
	 */
	private Collection<BudgetListResult> budgetForExpenseListResult = new ArrayList<BudgetListResult>();
	private Collection<BudgetListResult> budgetForRevenueListResult = new ArrayList<BudgetListResult>();

	public Collection<BudgetListResult> getBudgetForExpenseListResult() {
		return budgetForExpenseListResult;
	}

	public void setBudgetForExpenseListResult(Collection<BudgetListResult> budgetForExpenseListResult) {
		this.budgetForExpenseListResult = budgetForExpenseListResult;
	}

	public Collection<BudgetListResult> getBudgetForRevenueListResult() {
		return budgetForRevenueListResult;
	}

	public void setBudgetForRevenueListResult(Collection<BudgetListResult> budgetForRevenueListResult) {
		this.budgetForRevenueListResult = budgetForRevenueListResult;
	}
}
