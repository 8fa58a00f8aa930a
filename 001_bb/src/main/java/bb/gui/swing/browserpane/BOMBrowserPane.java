package bb.gui.swing.browserpane;

import bb.common.BillPK;
import bb.common.PartPK;
import bb.gui.eng.bom.BomActionManager;

/**
 * A part's bill of material; the button opens the bill's items.
 */
public class BOMBrowserPane extends PartValueBrowserPane {
	private static final long serialVersionUID = 1L;

	protected void open(PartPK partPk, String value) {
		// The bill is keyed by the part's number and type only; the shown value is not used.
		BomActionManager.showBomDetail(this, new BillPK(partPk.getPartNumber(), partPk.getPartType()));
	}
}
