package bb.gui.pur.po;

import java.awt.Component;

import bb.gui.base.GeneralUtil;
import bb.gui.base.RecordLinks;

/**
 * The link to a purchase order, opened read-only with its line count and total.
 */
public class PurchaseOrderActionManager {
	private PurchaseOrderActionManager() {
	}

	public static void showPurchaseOrder(Component parent, String purchaseOrderNumber) {
		// The left join still shows a PO with no lines. count(poi.pi) then gives 0 items, and
		// coalesce turns the missing sum into a total of 0.
		RecordLinks.showRow(parent, GeneralUtil.getString("RecordLinks.PurchaseOrder", purchaseOrderNumber),
				"select po.*, count(poi.pi) as items, coalesce(sum(poi.qty * poi.price), 0) as total from po"
						+ " left join poi on poi.po = po.po where po.po = :key group by po.po",
				purchaseOrderNumber);
	}
}
