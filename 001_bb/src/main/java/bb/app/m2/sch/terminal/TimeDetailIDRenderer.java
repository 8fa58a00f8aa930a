/*
 * Renders time-detail IDs as centred hyperlinks. As an ActionRenderer, activating a cell that
 * holds a Long ID fetches that time detail and takes its work order and item numbers. It then
 * loads the time-detail result for that whole work-order item and opens it in a
 * WorkOrderItemTimeDetailUI tab.
 */
package bb.app.m2.sch.terminal;

import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemTimeDetailResult;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.wo.workorder.WorkOrderItemTimeDetailUI;

import free.MainUI;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class TimeDetailIDRenderer extends CenteredHyperRenderer implements ActionRenderer {

	public TimeDetailIDRenderer() {
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Vertical centring is set after the superclass call, so the link sits mid-row in
		// TimeTable's 70-pixel rows.
		this.setVerticalAlignment(SwingConstants.CENTER);
		return this;
	}
	
	public void actionPerformed(Component parent, Object value) {
		// Values that are not a Long, including null, are ignored.
		if (value instanceof Long) {
			Long id = (Long) value;
			try {
				WorkOrderItemTimeDetailVO vo = WorkOrderServerActionManager.getInstance().getWorkOrderItemTimeDetailByPk(id);
				String wo = vo.getWorkOrderNumber();
				String wi = vo.getWorkOrderItemNumber();
				// The lookup goes from one detail record up to its work-order item, so the tab is
				// built from the item-level result and not just the clicked record.
				WorkOrderItemPK pk = new WorkOrderItemPK(wo, wi);
				WorkOrderItemTimeDetailResult result = WorkOrderServerActionManager.getInstance().getTimeDetailResult(pk);
				WorkOrderItemTimeDetailUI ui = new WorkOrderItemTimeDetailUI();
				ui.setVO(result);
				MainUI.getInstance().showTab(ui);
			} catch (ServerActionException ex) {
				// If either server call fails, the method stops before any tab opens.
				ClientUtil.showException(parent, ex);
			}
		}
	}
}
