/*
 * Shows a work center, fetched by its ID from the manufacturing server, in a record-links view
 * titled with that ID.
 */
package bb.gui.man.workcenter;

import java.awt.Component;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.base.RecordLinks;
import bb.gui.server.ManServerActionManager;

/**
 * The link to a work center, opened read-only.
 */
public class WorkCenterActionManager {
	private WorkCenterActionManager() {
	}

	public static void showWorkCenter(Component parent, String workCenterId) {
		// A null or blank ID returns without a server call. The ID is trimmed for both the title
		// and the lookup, so " WC1 " finds WC1.
		if (workCenterId == null || workCenterId.trim().isEmpty())
			return;
		try {
			RecordLinks.show(parent, GeneralUtil.getString("RecordLinks.WorkCenter", workCenterId.trim()),
					ManServerActionManager.getInstance().getWorkCenterById(workCenterId.trim()));
		} catch (ServerActionException ex) {
			ClientUtil.showException(parent, ex);
		}
	}
}
