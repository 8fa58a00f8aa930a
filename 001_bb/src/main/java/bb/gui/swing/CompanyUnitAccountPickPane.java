package bb.gui.swing;

import java.util.Map;

import bb.gui.base.GeneralUtil;

/**
 * An account of a company unit, picked from the active accounts of each company unit (of the
 * account alone when there are no company units); the field shows "account (unit)".
 */
public class CompanyUnitAccountPickPane extends PickPane {
	private static final long serialVersionUID = 1L;

	private String companyUnitId;
	private String account;

	public CompanyUnitAccountPickPane() {
		// Not editable, so the value changes only by picking or setAccount.
		getTextField().setEditable(false);
	}

	protected String getSql() {
		// The left join on 1=1 pairs each active account with every company unit; with no units
		// each account gives one row whose unit is '' through coalesce.
		return "select * from (select coalesce(u.id, '') as company_unit_id, c.account_number, c.description"
				+ " from acc_chart c left join company_unit u on 1=1 where c.active = 1) x where 1=1";
	}

	protected String[] getFilterColumns() {
		return new String[] { "account_number", "description", "company_unit_id" };
	}

	protected String getOrderBy() {
		return "account_number, company_unit_id";
	}

	protected String[] getColumns() {
		return new String[] { "account_number", "description", "company_unit_id" };
	}

	protected String[] getHeaders() {
		return new String[] { GeneralUtil.getString("PickDialog.Account"),
				GeneralUtil.getString("PickDialog.Description"), GeneralUtil.getString("PickDialog.CompanyUnit") };
	}

	protected String getPickTitle() {
		return GeneralUtil.getString("AccountPickPane.Title");
	}

	protected String getPickFilter() {
		return account;
	}

	protected void picked(Map row) {
		setAccount((String) row.get("company_unit_id"), (String) row.get("account_number"));
	}

	/** Sets the company unit (blank for none) and the account; a null account clears the field. */
	public void setAccount(String companyUnitId, String account) {
		// The unit is kept only with an account; a null unit becomes blank.
		this.companyUnitId = account == null ? null : companyUnitId == null ? "" : companyUnitId;
		this.account = account;
		// Account "4000" with unit "U1" shows "4000 (U1)"; with a blank unit just "4000".
		setText(account == null ? "" : this.companyUnitId.isEmpty() ? account : account + " (" + this.companyUnitId + ")");
	}

	public String getCompanyUnitID() {
		return companyUnitId;
	}

	public String getChartOfAccount() {
		return account;
	}

	/** {company unit, account}, or null when none is chosen. */
	public Object getValue() {
		return account == null ? null : new String[] { companyUnitId, account };
	}
}
