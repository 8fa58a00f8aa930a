package bb.gui.conf.node;

import java.util.Map;

import bb.common.BudgetListResult;
import bb.gui.base.BB2Node;

/**
 * A row of the fiscal-year budget report: an account's BudgetListResult, its id the account
 * number. A key "bb2.&lt;map&gt;@&lt;month&gt;" reads the month's value of one of its month maps
 * (budget, actual, varianceAMT ...).
 */
public class BudgetListResultNode extends BB2Node {
	private static final long serialVersionUID = 1L;

	public BudgetListResultNode(BudgetListResult item) {
		super(item.getAccountNumber());
		setUserObject(item);
		setDisplayName(item.getAccountNumber());
	}

	@Override
	public Object getClientProperty(String key) {
		// Keys without '@' use the plain lookup. For example, "bb2.budget@3" reads the map
		// "bb2.budget" and returns its entry "3".
		int at = key == null ? -1 : key.indexOf('@');
		if (at < 0)
			return super.getClientProperty(key);
		Map values = (Map) super.getClientProperty(key.substring(0, at));
		// A missing map gives null instead of an error.
		return values == null ? null : values.get(key.substring(at + 1));
	}
}
