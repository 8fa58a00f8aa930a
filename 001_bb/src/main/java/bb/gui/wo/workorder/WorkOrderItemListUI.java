package bb.gui.wo.workorder;

import bb.gui.base.AbstractListUI;

/**
 * Paged list of work-order items (WorkOrderItemListResult rows). A subclass gives the query, the
 * count, the title and, where it needs other columns, the table.
 */
public abstract class WorkOrderItemListUI extends AbstractListUI {
	public WorkOrderItemListUI(boolean loadNow) {
		// loadNow is handed to AbstractListUI unchanged.
		super(loadNow);
	}
}
