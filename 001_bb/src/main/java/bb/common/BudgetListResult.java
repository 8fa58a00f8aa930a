/*
 * The eight maps are raw HashMaps that each start empty, and every getter returns the live map, so
 * rows are filled by putting values into them in place. Nothing here computes variances or YTD
 * values; they hold whatever was put in. With budget 200 and actual 250 under "Jan15", the rules
 * above give varianceAMT 50 and variancePercentage 25.
 */
package bb.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One account of the budget report. Each map is keyed by month ("Jan15"): budget and actual
 * amounts of the account and its sub-accounts on the account's normal side, variance = actual -
 * budget, variance percentage = variance / budget x 100 (0 without a budget), and the same from the
 * first month of the fiscal year (YTD).
 */
public class BudgetListResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String accountNumber;
	private String description;
	private String accountType;
	/**
	 * Text, not a number: compare it with equals("1"), because == on strings tests object
	 * identity.
	 */
	private String level;
	private String upLevelAccount;
	private boolean active;
	/**
	 * A raw Map lets the compiler check neither key nor value types, so a wrong type shows up only
	 * when a reader casts it. BB2Util.mergeNumberMap can add two such maps: merging {Jan15: 100}
	 * into {Jan15: 50, Feb15: 10} leaves {Jan15: 150, Feb15: 10}, with the sum made through
	 * BigDecimal.
	 */
	private Map budget = new HashMap();
	private Map actual = new HashMap();
	private Map varianceAMT = new HashMap();
	private Map variancePercentage = new HashMap();
	/**
	 * The YTD maps use the same month keys; with monthly budgets of 100, 120 and 80 from the
	 * fiscal year's first month, the third month's budgetYTD entry is 300.
	 */
	private Map budgetYTD = new HashMap();
	private Map actualYTD = new HashMap();
	private Map varianceAMTYTD = new HashMap();
	private Map variancePercentageYTD = new HashMap();

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	/** "1" for a first-level account. */
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getUpLevelAccount() {
		return upLevelAccount;
	}

	public void setUpLevelAccount(String upLevelAccount) {
		this.upLevelAccount = upLevelAccount;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Map getBudget() {
		return budget;
	}

	public void setBudget(Map budget) {
		this.budget = budget;
	}

	public Map getActual() {
		return actual;
	}

	public void setActual(Map actual) {
		this.actual = actual;
	}

	public Map getVarianceAMT() {
		return varianceAMT;
	}

	public void setVarianceAMT(Map varianceAMT) {
		this.varianceAMT = varianceAMT;
	}

	public Map getVariancePercentage() {
		return variancePercentage;
	}

	public void setVariancePercentage(Map variancePercentage) {
		this.variancePercentage = variancePercentage;
	}

	public Map getBudgetYTD() {
		return budgetYTD;
	}

	public void setBudgetYTD(Map budgetYTD) {
		this.budgetYTD = budgetYTD;
	}

	public Map getActualYTD() {
		return actualYTD;
	}

	public void setActualYTD(Map actualYTD) {
		this.actualYTD = actualYTD;
	}

	public Map getVarianceAMTYTD() {
		return varianceAMTYTD;
	}

	public void setVarianceAMTYTD(Map varianceAMTYTD) {
		this.varianceAMTYTD = varianceAMTYTD;
	}

	public Map getVariancePercentageYTD() {
		return variancePercentageYTD;
	}

	public void setVariancePercentageYTD(Map variancePercentageYTD) {
		this.variancePercentageYTD = variancePercentageYTD;
	}
}
