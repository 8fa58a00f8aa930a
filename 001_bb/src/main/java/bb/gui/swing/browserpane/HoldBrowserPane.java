package bb.gui.swing.browserpane;

import bb.common.PartPK;
import bb.gui.eng.part.PartActionManager;

/**
 * The hold set on a part; the button opens the part.
 */
public class HoldBrowserPane extends PartValueBrowserPane {
	private static final long serialVersionUID = 1L;

	protected void open(PartPK partPk, String value) {
		// The hold value is not used; the button opens the part itself.
		PartActionManager.showPart(this, partPk);
	}
}
