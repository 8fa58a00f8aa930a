package bb.app.lite2.eng.part;

import java.awt.Component;

import bb.common.PartPK;

/**
 * The link to a part of the lite screens: the same read-only part view as the ERP screens.
 */
public class PartActionManager {
	private PartActionManager() {
	}

	public static void showPart(Component parent, PartPK pk) {
		// Delegates, so the lite screens open the same part view as the ERP screens.
		bb.gui.eng.part.PartActionManager.showPart(parent, pk);
	}
}
