package bb.app.lite2.acc.ap;

import bb.gui.acc.AccountingUtil;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberwithTwoRenderer;

import java.util.ArrayList;

import calralia.ElementAttribute;

/**
 * The totals of a vendor statement part by currency and age (StatementTotalResult rows): not yet
 * due, 1-30, 31-60, 61-90 and more than 90 days past due, and the total.
 */
public class VendorStatementUINumberTable extends HyperElementTable {

	private static final long serialVersionUID = 1L;

	private String id;

	public VendorStatementUINumberTable() {
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// Currency comes first because there is one row for each currency.
		attributes.add(createClientProperty("bb2.currency", AccountingUtil.getString("VendorStatementUIInfoPane.Currency")));
		for (String key : new String[] { "currentBalance", "pastDue30Days", "pastDue60Days", "pastDue90Days", "pastDue90moreDays" }) {
			// Column titles reuse the AP aging keys with a capital first letter; for example,
			// pastDue30Days gives APAgingActionManager.PastDue30Days.
			String title = AccountingUtil.getString("APAgingActionManager." + Character.toUpperCase(key.charAt(0)) + key.substring(1));
			// Each column reads property bb2.<key> of a row, for example bb2.pastDue30Days.
			attributes.add(createClientProperty("bb2." + key, title, false, new NumberwithTwoRenderer()));
		}
		attributes.add(createClientProperty("bb2.total", AccountingUtil.getString("VendorStatementUINumberTable.Total"), false,
				new NumberwithTwoRenderer()));
		registerElementClassAttributes(attributes);
	}

	/** The vendor whose totals these are. */
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
