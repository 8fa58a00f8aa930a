package bb.app.m2.sch;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a job's operate state code (waiting, running, stopped, finished) as text.
 */
public class OperateStateRenderer extends DefaultTableCellRenderer {
	public OperateStateRenderer() {
		setHorizontalAlignment(CENTER);
	}

	protected void setValue(Object value) {
		// The code is cut to an int before the lookup. A null or non-numeric value leaves the cell
		// blank.
		setText(value instanceof Number ? SchUtil.getOperateStateString(((Number) value).intValue()) : "");
	}
}
