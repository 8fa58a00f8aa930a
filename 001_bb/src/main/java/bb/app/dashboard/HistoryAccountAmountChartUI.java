package bb.app.dashboard;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Amount posted to each account entered (with its sub-accounts when asked) in each period, on its
 * normal side.
 */
public class HistoryAccountAmountChartUI extends HistoryAccountBalanceChartUI {

	private static final long serialVersionUID = 1L;

	/**
	 * Sums each period on its own instead of keeping a running balance, so no period depends on
	 * earlier ones.
	 */
	protected TreeMap<Date, BigDecimal> toHistory(Collection<Map> amounts) {
		return Util.sum(amounts, getPeriodOption());
	}

	/** Amounts are per period: nothing carries over. */
	protected void fillGaps(TreeMap<Date, BigDecimal>[] data) {
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.AccountAmountHistory");
	}
}
