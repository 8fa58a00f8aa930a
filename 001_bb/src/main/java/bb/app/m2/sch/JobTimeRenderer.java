package bb.app.m2.sch;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a scheduled job time given in minutes.
 */
public class JobTimeRenderer extends DefaultTableCellRenderer {
	public JobTimeRenderer() {
		setHorizontalAlignment(RIGHT);
	}

	protected void setValue(Object value) {
		// A null or non-numeric value leaves the cell blank. Fractions are cut, so 90.7 shows as
		// "90 min".
		setText(value instanceof Number ? ((Number) value).intValue() + " min" : "");
	}
}
