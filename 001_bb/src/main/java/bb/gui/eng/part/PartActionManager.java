/*
 * Shows a part's basic data, fetched from the engineering server by part key, in a record-links
 * view titled with the part number.
 */
package bb.gui.eng.part;

import java.awt.Component;

import bb.common.PartPK;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.RecordLinks;
import bb.gui.base.GeneralUtil;
import bb.gui.server.EngServerActionManager;

/**
 * The link to a part: its basic data opened read-only.
 */
public class PartActionManager {
	private PartActionManager() {
	}

	public static void showPart(Component parent, PartPK pk) {
		// A missing key, or a null or blank part number, returns without a server call.
		if (pk == null || pk.getPartNumber() == null || pk.getPartNumber().trim().isEmpty())
			return;
		try {
			RecordLinks.show(parent, GeneralUtil.getString("RecordLinks.Part", pk.getPartNumber()),
					EngServerActionManager.getInstance().getPartBasicInfo(pk));
		} catch (ServerActionException ex) {
			// A server error is shown over the parent component.
			ClientUtil.showException(parent, ex);
		}
	}
}
