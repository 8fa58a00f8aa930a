package bb.app.dashboard;

import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Balance of each account entered (with its sub-accounts when asked) at the end of each period,
 * on its normal side, from the general ledger.
 */
public class HistoryAccountBalanceChartUI extends HistoryAccountBaseChartUI {

	private static final long serialVersionUID = 1L;

	/**
	 * One series for each account entered, in the order createNodeName names them.
	 */
	public TreeMap<Date, BigDecimal>[] getHistoryData() throws ServerActionException {
		String[] accounts = getInputAccounts();
		TreeMap<Date, BigDecimal>[] data = new TreeMap[accounts.length];
		for (int i = 0; i < accounts.length; i++)
			data[i] = toHistory(findAmounts(accounts[i], isIncludeSubAccounts()));
		fillGaps(data);
		return data;
	}

	/** A balance stays until it changes: each account gets a value at every later date of the others. */
	protected void fillGaps(TreeMap<Date, BigDecimal>[] data) {
		TreeSet<Date> dates = new TreeSet<Date>();
		for (TreeMap<Date, BigDecimal> d : data)
			dates.addAll(d.keySet());
		// For example, A has Jan and Mar and B has Feb: A gets Feb with its Jan value and B gets
		// Mar with its Feb value. B gets no Jan, since it has no earlier value.
		for (TreeMap<Date, BigDecimal> d : data)
			for (Date date : dates)
				if (!d.containsKey(date) && d.lowerKey(date) != null)
					d.put(date, d.get(d.lowerKey(date)));
	}

	/** The general-ledger amounts (v, by transaction date d) of the account and, if asked, its sub-accounts. */
	public static Collection<Map> findAmounts(String account, boolean includeSubAccounts) throws ServerActionException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("accounts", Util.getAccounts(account, includeSubAccounts));
		// The sign follows the entered account's normal side for its sub-accounts too. An account
		// not in acc_chart gives no rows.
		return Util.query("select g.transaction_date d, case when c.debit_or_credit='CREDIT' then i.credit-i.debit"
				+ " else i.debit-i.credit end v from acc_gl_item i join acc_gl g on g.gl_number=i.gl_number"
				+ " join acc_chart c on c.account_number=:account where i.account_number in (:accounts)", params);
	}

	protected TreeMap<Date, BigDecimal> toHistory(Collection<Map> amounts) {
		return Util.balance(amounts, getPeriodOption(), null);
	}

	protected String createNodeName(int index) {
		String[] accounts = getInputAccounts();
		// An index past the accounts falls back to the chart name.
		return index < accounts.length ? accounts[index] : getChartName();
	}

	public String getChartName() {
		return Util.getString("AppDashboardUI.AccountBalanceHistory");
	}
}
