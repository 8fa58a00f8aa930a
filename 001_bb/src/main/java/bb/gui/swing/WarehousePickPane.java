package bb.gui.swing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bb.gui.base.GeneralUtil;

/**
 * Warehouses, typed (separated by commas) or picked one at a time from the warehouses that hold
 * stock; its value is a LIKE pattern per warehouse, which also matches its branch warehouses.
 */
public class WarehousePickPane extends PickPane {
	private static final long serialVersionUID = 1L;

	protected String getSql() {
		// This gives one row per warehouse that has stock, with the count of its on-hand rows;
		// blank warehouses are left out. The "where 1=1" lets conditions follow as "and ...".
		return "select * from (select whs, count(*) as locations from pt_onhand where whs <> '' group by whs) w"
				+ " where 1=1";
	}

	protected String[] getFilterColumns() {
		return new String[] { "whs" };
	}

	protected String getOrderBy() {
		return "whs";
	}

	/** The list opens unfiltered: the field may hold several warehouses. */
	protected String getPickFilter() {
		return "";
	}

	protected String[] getColumns() {
		return new String[] { "whs", "locations" };
	}

	protected String[] getHeaders() {
		return new String[] { GeneralUtil.getString("PickDialog.Warehouse"),
				GeneralUtil.getString("PickDialog.Locations") };
	}

	protected String getPickTitle() {
		return GeneralUtil.getString("WarehousePickPane.Title");
	}

	/** A warehouse picked is added to those in the field. */
	protected void picked(Map row) {
		String text = getText().trim();
		String whs = String.valueOf(row.get("whs"));
		// The comparison is exact and case-sensitive, so a warehouse already in the field is not
		// added again.
		for (String w : getWarehouses())
			if (w.equals(whs))
				return;
		// Example: the field holds "W1" and W2 is picked, which gives "W1, W2".
		setText(text.isEmpty() ? whs : text + ", " + whs);
	}

	/** The warehouses in the field. */
	public String[] getWarehouses() {
		List<String> list = new ArrayList<String>();
		// Blank pieces are dropped, such as the empty one in "W1,,W2" or after a trailing comma.
		for (String w : getText().split(","))
			if (w.trim().length() > 0)
				list.add(w.trim());
		return list.toArray(new String[list.size()]);
	}

	/** "W1%" for each warehouse W1 in the field; none when it is blank. */
	public Object getValue() {
		String[] whs = getWarehouses();
		for (int i = 0; i < whs.length; i++)
			whs[i] = whs[i] + "%";
		return whs;
	}
}
