package bb.app.m2.sch;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the time logged on a job, given in milliseconds, as a clock string.
 */
public class JobTimeUsedRenderer extends DefaultTableCellRenderer {
	public JobTimeUsedRenderer() {
		setHorizontalAlignment(RIGHT);
	}

	protected void setValue(Object value) {
		// The value is milliseconds. A null or non-numeric value leaves the cell blank.
		setText(value instanceof Number ? SchUtil.getTimeClockString(((Number) value).longValue()) : "");
	}
}
