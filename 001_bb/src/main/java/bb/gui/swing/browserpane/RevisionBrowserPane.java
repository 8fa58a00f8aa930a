package bb.gui.swing.browserpane;

import bb.common.PartPK;
import bb.gui.eng.part.PartActionManager;

/**
 * A part's revision; the button opens the part.
 */
public class RevisionBrowserPane extends PartValueBrowserPane {
	private static final long serialVersionUID = 1L;

	protected void open(PartPK partPk, String value) {
		// The revision value is not used; the button opens the part itself.
		PartActionManager.showPart(this, partPk);
	}
}
