/*
 * Static helpers that fetch a work order, or the work instruction of a work order item, from the
 * server. Each one shows the result through RecordLinks.show, with a title built from GeneralUtil
 * text. A server error is shown against the parent component.
 */
package bb.gui.wo.workorder;

import java.awt.Component;

import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.base.RecordLinks;
import bb.gui.server.WorkOrderServerActionManager;

/**
 * Links to a work order and to the work instruction of a work order item, opened read-only.
 */
public class WorkOrderActionManager {
	private WorkOrderActionManager() {
	}

	public static void showWorkOrder(Component parent, String workOrderNumber) {
		// A null or blank number does nothing. Otherwise the number is trimmed for both the title
		// and the query, so " 123 " becomes "123".
		if (workOrderNumber == null || workOrderNumber.trim().isEmpty())
			return;
		try {
			RecordLinks.show(parent, GeneralUtil.getString("RecordLinks.WorkOrder", workOrderNumber.trim()),
					WorkOrderServerActionManager.getInstance().getWorkOrderByWo(workOrderNumber.trim()));
		} catch (ServerActionException ex) {
			ClientUtil.showException(parent, ex);
		}
	}

	public static void showWorkOrderWI(Component parent, WorkOrderItemPK pk) {
		if (pk == null)
			return;
		try {
			// The title argument joins the work order number and the item number with a dot, e.g.
			// W1 and 2 give "W1.2".
			RecordLinks.show(parent, GeneralUtil.getString("RecordLinks.WorkOrderWI",
					pk.getWorkOrderNumber() + "." + pk.getWorkOrderItemNumber()),
					WorkOrderServerActionManager.getInstance().getWorkOrderWorkInstructionByWoItemPk(pk));
		} catch (ServerActionException ex) {
			ClientUtil.showException(parent, ex);
		}
	}
}
