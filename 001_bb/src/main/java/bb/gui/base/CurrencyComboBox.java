package bb.gui.base;

import java.util.List;

import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.CodeComboBox;

/**
 * A choice of the currencies of the accounting (their IDs), the company currency chosen first.
 */
public class CurrencyComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	/**
	 * @param withAll
	 *            whether a blank choice standing for all currencies comes first
	 */
	public CurrencyComboBox(boolean withAll) {
		super(null, null);
		List<Object> codes = queryCodes("select currency_id from acc_currency order by currency_id", "currency_id");
		// The blank for all currencies is put at index 0 after the query, so it sits above the
		// sorted IDs.
		if (withAll)
			codes.add(0, "");
		setCodes(codes);
		// The company currency is chosen first whether or not the blank is there.
		setSelectedItem(CompanySettingServerActionManager.getInstance().getCompanyCurrency());
	}
}
