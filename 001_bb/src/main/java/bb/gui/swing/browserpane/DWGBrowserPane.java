/*
 * Opens a part's drawing: the engineering server is asked for the drawings of the part that match
 * the shown value, and the first one returned, or null when none match, is handed to RecordLinks
 * under a "Drawing" title.
 */
package bb.gui.swing.browserpane;

import java.util.Collection;

import bb.common.PartPK;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.base.RecordLinks;
import bb.gui.server.EngServerActionManager;

/**
 * A part's drawing number; the button opens that drawing of the part.
 */
public class DWGBrowserPane extends PartValueBrowserPane {
	private static final long serialVersionUID = 1L;

	protected void open(PartPK partPk, String value) {
		try {
			Collection drawings = EngServerActionManager.getInstance().findPartDwfFullMatch(partPk.getPartNumber(),
					partPk.getPartType(), null, value, false, 0, 1);
			RecordLinks.show(this, GeneralUtil.getString("RecordLinks.Drawing", value),
					drawings.isEmpty() ? null : drawings.iterator().next());
		} catch (ServerActionException ex) {
			// A server failure is shown to the user in a dialog instead of opening anything.
			ClientUtil.showException(this, ex);
		}
	}
}
