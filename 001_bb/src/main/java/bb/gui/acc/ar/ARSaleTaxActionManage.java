package bb.gui.acc.ar;

import bb.common.SalesTaxListResult;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;

/**
 * What the AR sales-tax list opens: the invoice of the selected row, read-only.
 */
public class ARSaleTaxActionManage extends AbstractActionManager {

	public ARSaleTaxActionManage(AbstractListUI owner) {
		super(owner);
	}

	@Override
	protected ClientUI getDetailUI(Object vo) {
		// Opens the invoice itself and returns null, so the base class opens no second tab.
		ARInvoiceActionManager.showARInvoice(owner, ((SalesTaxListResult) vo).getArNumber());
		return null;
	}

	@Override
	protected ClientUI getAddUI() {
		// Nothing can be added from this list.
		return null;
	}
}
