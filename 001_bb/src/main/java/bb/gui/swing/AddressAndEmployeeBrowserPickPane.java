/*
 * Picker that lists address-book entries of the given types together with employees, as one union
 * query. Employees get the type 'EMPLOYEE' and a name made of first and last name. A sort column o
 * puts one group ahead of the other. The type placeholders are generated in getSql and again in
 * getParams under the same names, so they match.
 */
package bb.gui.swing;

import java.util.HashMap;

import bb.gui.base.GeneralUtil;

/**
 * The ID of an address-book entry of the given types or of an employee, typed or picked from
 * both lists.
 */
public class AddressAndEmployeeBrowserPickPane extends PickPane {
	private static final long serialVersionUID = 1L;

	private final boolean employeesFirst;
	private final String[] types;

	/**
	 * @param employeesFirst
	 *            whether the employees are listed before the addresses
	 */
	public AddressAndEmployeeBrowserPickPane(boolean employeesFirst, String[] types) {
		this.employeesFirst = employeesFirst;
		// Null types mean no type filter.
		this.types = types == null ? new String[0] : types;
	}

	protected String getSql() {
		// The type filter applies only to the address half, so employees always appear; the outer
		// where 1=1 lets further and-conditions be appended. With employeesFirst true, addresses
		// get o = 1 and employees o = 0.
		return "select * from (select id, name, cv_type, " + (employeesFirst ? 1 : 0) + " as o from ab where 1=1"
				+ AddressBrowserPickPane.typeFilter("cv_type", types, new HashMap<String, Object>())
				+ " union all select id, concat_ws(' ', name_first, name_last), 'EMPLOYEE', "
				+ (employeesFirst ? 0 : 1) + " from emp_id) x where 1=1";
	}

	protected HashMap<String, Object> getParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The map built in getSql is thrown away; this fills type0, type1 … again so the values
		// match those placeholders.
		AddressBrowserPickPane.typeFilter("cv_type", types, params);
		return params;
	}

	protected String[] getFilterColumns() {
		return new String[] { "id", "name" };
	}

	protected String getOrderBy() {
		// Sorting on o first keeps each group together, ordered by id inside it.
		return "o, id";
	}

	protected String[] getColumns() {
		return new String[] { "id", "name", "cv_type" };
	}

	protected String[] getHeaders() {
		return new String[] { GeneralUtil.getString("PickDialog.ID"), GeneralUtil.getString("PickDialog.Name"),
				GeneralUtil.getString("PickDialog.Type") };
	}

	protected String getPickTitle() {
		return GeneralUtil.getString("AddressBrowserPickPane.Title");
	}
}
