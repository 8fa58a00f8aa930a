/*
 * Opens a bill of material's items in a record-links view titled with the bill number. Each item
 * is read with its part info in the client locale and becomes one entry keyed by part number and
 * type.
 */
package bb.gui.eng.bom;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import bb.common.BillItemOnHandWithPartInfoResult;
import bb.common.BillPK;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.base.RecordLinks;
import bb.gui.server.EngServerActionManager;

/**
 * The link to a bill of material: its items (part, quantity, description) opened read-only.
 */
public class BomActionManager {
	private BomActionManager() {
	}

	public static void showBomDetail(Component parent, BillPK pk) {
		// Without a bill key nothing is fetched or shown.
		if (pk == null)
			return;
		try {
			// LinkedHashMap keeps the server's item order. Two items with the same part number and
			// type share a key, so the later one replaces the earlier.
			Map<String, Object> items = new LinkedHashMap<String, Object>();
			// For example, part A100 of type P becomes key "A100 P", with value "<quantity as
			// ClientUtil formats it>  <description>".
			for (BillItemOnHandWithPartInfoResult item : EngServerActionManager.getInstance()
					.findBillItemOnHandWithPartInfoByBillPk(pk, ClientContext.getLocale().toString(), false, null))
				items.put(item.getPartPk().getPartNumber() + " " + item.getPartPk().getPartType(),
						ClientUtil.getNumberString(item.getPartQuantity()) + "  " + item.getDescription());
			// A bill with no items passes null instead of an empty map.
			RecordLinks.show(parent, GeneralUtil.getString("RecordLinks.Bill", pk.getBillNumber()),
					items.isEmpty() ? null : items);
		} catch (ServerActionException ex) {
			ClientUtil.showException(parent, ex);
		}
	}
}
