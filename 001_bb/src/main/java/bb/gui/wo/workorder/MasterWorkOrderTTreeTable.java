package bb.gui.wo.workorder;

import bb.gui.swing.ActionRenderer;
import bb.gui.swing.CenteredHyperRenderer;

import java.awt.Component;

/**
 * Holds the work order link renderer that tables of work orders share.
 */
public class MasterWorkOrderTTreeTable {
	private MasterWorkOrderTTreeTable() {
	}

	/** A work order number as a link that opens the work order. */
	public static class WorkOrderRenderer extends CenteredHyperRenderer implements ActionRenderer {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(Component parent, Object value) {
			// Values other than strings are ignored; a blank number opens nothing (showWorkOrder).
			if (value instanceof String)
				WorkOrderActionManager.showWorkOrder(parent, (String) value);
		}
	}
}
