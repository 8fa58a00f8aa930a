/*
 * Opens a sales order read-only through RecordLinks, titled with its number, from the so row whose
 * so column equals that number (bound as :key).
 */
package bb.gui.sales.so;

import java.awt.Component;

import bb.gui.base.GeneralUtil;
import bb.gui.base.RecordLinks;

/**
 * The link to a sales order, opened read-only.
 */
public class SalesOrderActionManager {
	private SalesOrderActionManager() {
	}

	public static void showSalesOrder(Component parent, String salesOrderNumber) {
		RecordLinks.showRow(parent, GeneralUtil.getString("RecordLinks.SalesOrder", salesOrderNumber),
				"select * from so where so = :key", salesOrderNumber);
	}
}
