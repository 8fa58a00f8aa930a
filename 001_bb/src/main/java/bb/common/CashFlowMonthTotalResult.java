package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The budget of one month over all accounts: revenue, expense and their difference.
 */
public class CashFlowMonthTotalResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String month;
	private BigDecimal revenue;
	private BigDecimal expense;
	private BigDecimal net;

	/** The month key, such as "Jan15". */
	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public BigDecimal getRevenue() {
		return revenue;
	}

	public void setRevenue(BigDecimal revenue) {
		this.revenue = revenue;
	}

	public BigDecimal getExpense() {
		return expense;
	}

	public void setExpense(BigDecimal expense) {
		this.expense = expense;
	}

	/** Revenue less expense. */
	public BigDecimal getNet() {
		return net;
	}

	public void setNet(BigDecimal net) {
		this.net = net;
	}
}
