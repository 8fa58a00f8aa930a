/*
 * Opens an AR invoice read-only: it looks the trimmed number up on the accounting server and hands
 * the record to RecordLinks.show under a localized title, showing any server error to the user.
 */
package bb.gui.acc.ar;

import java.awt.Component;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.base.RecordLinks;
import bb.gui.server.AccountingServerActionManager;

/**
 * The link to an AR invoice, opened read-only.
 */
public class ARInvoiceActionManager {
	private ARInvoiceActionManager() {
	}

	public static void showARInvoice(Component parent, String arNumber) {
		// A null or blank number opens nothing and makes no server call.
		if (arNumber == null || arNumber.trim().isEmpty())
			return;
		try {
			RecordLinks.show(parent, GeneralUtil.getString("RecordLinks.ARInvoice", arNumber.trim()),
					AccountingServerActionManager.getInstance().findARByPk(arNumber.trim()));
		} catch (ServerActionException ex) {
			ClientUtil.showException(parent, ex);
		}
	}
}
