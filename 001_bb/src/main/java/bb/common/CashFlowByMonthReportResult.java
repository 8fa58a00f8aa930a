package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The actual revenue and expense of each month, from the closed general ledger, and their
 * difference; the maps are keyed by month ("Jan15").
 */
public class CashFlowByMonthReportResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * HashMaps keep no order, so this list gives the display order. A month listed here but
	 * missing from a map gives null from get.
	 */
	private List<String> months = new ArrayList<String>();
	private Map<String, BigDecimal> revenue = new HashMap<String, BigDecimal>();
	private Map<String, BigDecimal> expense = new HashMap<String, BigDecimal>();
	/**
	 * Revenue less expense: 1000 - 700 = 300.
	 */
	private Map<String, BigDecimal> net = new HashMap<String, BigDecimal>();

	/** The month keys in order. */
	public List<String> getMonths() {
		return months;
	}

	public void setMonths(List<String> months) {
		this.months = months;
	}

	public Map<String, BigDecimal> getRevenue() {
		return revenue;
	}

	public void setRevenue(Map<String, BigDecimal> revenue) {
		this.revenue = revenue;
	}

	public Map<String, BigDecimal> getExpense() {
		return expense;
	}

	public void setExpense(Map<String, BigDecimal> expense) {
		this.expense = expense;
	}

	public Map<String, BigDecimal> getNet() {
		return net;
	}

	public void setNet(Map<String, BigDecimal> net) {
		this.net = net;
	}
}
