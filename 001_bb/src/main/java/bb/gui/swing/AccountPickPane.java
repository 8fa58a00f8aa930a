/*
 * Account picker over acc_chart: PickPane runs the query below and shows its number, description
 * and type.
 */
package bb.gui.swing;

import bb.gui.base.GeneralUtil;

/**
 * An account number of the chart of accounts, typed or picked from the active accounts.
 */
public class AccountPickPane extends PickPane {
	private static final long serialVersionUID = 1L;

	protected String getSql() {
		// Only rows with active = 1 are offered.
		return "select account_number, description, account_type from acc_chart where active = 1";
	}

	protected String[] getFilterColumns() {
		return new String[] { "account_number", "description" };
	}

	protected String getOrderBy() {
		return "account_number";
	}

	/**
	 * Same three columns, in the order of the headers below.
	 */
	protected String[] getColumns() {
		return new String[] { "account_number", "description", "account_type" };
	}

	protected String[] getHeaders() {
		return new String[] { GeneralUtil.getString("PickDialog.Account"),
				GeneralUtil.getString("PickDialog.Description"), GeneralUtil.getString("PickDialog.Type") };
	}

	protected String getPickTitle() {
		return GeneralUtil.getString("AccountPickPane.Title");
	}
}
