package bb.gui.swing;

import bb.gui.base.GeneralUtil;

/**
 * A work calendar (the work time period of the company), typed or picked from the calendars.
 */
public class WorkCalendarPick extends PickPane {
	private static final long serialVersionUID = 1L;

	protected String getSql() {
		// The "where 1=1" lets filter conditions follow as "and ...".
		return "select id, description from work_calendar where 1=1";
	}

	protected String[] getFilterColumns() {
		// Typed text is matched against both the id and the description.
		return new String[] { "id", "description" };
	}

	protected String getOrderBy() {
		return "id";
	}

	protected String[] getColumns() {
		return new String[] { "id", "description" };
	}

	protected String[] getHeaders() {
		return new String[] { GeneralUtil.getString("PickDialog.ID"),
				GeneralUtil.getString("PickDialog.Description") };
	}

	protected String getPickTitle() {
		return GeneralUtil.getString("WorkCalendarPick.Title");
	}
}
