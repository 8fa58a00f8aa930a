package bb.gui.pur.bp;

import bb.gui.base.AddUI;
import bb.gui.pur.PurchasingUtil;

/**
 * The screen that adds a purchase order boilerplate (PBAddPane).
 */
public class BoilerplateAddUI extends AddUI {
	private static final long serialVersionUID = 1L;

	public BoilerplateAddUI() {
		// The pane does the adding; this screen only gives it a title.
		super(new PBAddPane(), PurchasingUtil.getString("PBAddPane.Title"));
	}
}
