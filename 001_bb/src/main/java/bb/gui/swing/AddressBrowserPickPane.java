/*
 * Picks an address-book ID from table ab, optionally limited to a set of cv_type values.
 * typeFilter builds the in-list with named placeholders and fills a parameter map. getSql and
 * getParams each call it with the same types, so the placeholders and bound values agree.
 * AddressAndEmployeeBrowserPickPane reuses it.
 */
package bb.gui.swing;

import java.util.HashMap;

import bb.gui.base.GeneralUtil;

/**
 * The ID of an address-book entry (customer, vendor, department ...), typed or picked from the
 * addresses of the given types (all types when none are given).
 */
public class AddressBrowserPickPane extends PickPane {
	private static final long serialVersionUID = 1L;

	private final String[] types;

	public AddressBrowserPickPane() {
		// An empty array means all types.
		this(new String[0]);
	}

	public AddressBrowserPickPane(String type) {
		this(new String[] { type });
	}

	public AddressBrowserPickPane(String[] types) {
		// Null is treated like no types.
		this.types = types == null ? new String[0] : types;
	}

	/**
	 * Returns the stored array itself.
	 */
	public String[] getTypes() {
		return types;
	}

	/** " and cv_type in (...)" for the types, each a parameter; "" for none. */
	static String typeFilter(String column, String[] types, HashMap<String, Object> params) {
		// No condition is added, so every type matches.
		if (types.length == 0)
			return "";
		StringBuilder sql = new StringBuilder(" and ").append(column).append(" in (");
		for (int i = 0; i < types.length; i++) {
			// For {"CUSTOMER", "VENDOR"} this yields " and cv_type in (:type0, :type1)" and puts
			// type0 and type1 into params; the values are bound, not pasted into the SQL.
			sql.append(i == 0 ? ":type" : ", :type").append(i);
			params.put("type" + i, types[i]);
		}
		return sql.append(")").toString();
	}

	protected String getSql() {
		// Only the SQL text is needed here, so the filled map is discarded.
		return "select id, name, cv_type from ab where 1=1" + typeFilter("cv_type", types, new HashMap<String, Object>());
	}

	protected HashMap<String, Object> getParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		typeFilter("cv_type", types, params);
		return params;
	}

	protected String[] getFilterColumns() {
		return new String[] { "id", "name" };
	}

	protected String getOrderBy() {
		return "id";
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
