package bb.gui.sales.rma;

import java.awt.Component;

import bb.gui.base.GeneralUtil;
import bb.gui.base.RecordLinks;

/**
 * The link to a returned-material authorization (RMA), opened read-only.
 */
public class RmaActionManager {
	private RmaActionManager() {
	}

	public static void showRma(Component parent, String rmaNumber) {
		// The number goes in as the :key parameter, and the title text fills {0} with it.
		RecordLinks.showRow(parent, GeneralUtil.getString("RecordLinks.Rma", rmaNumber),
				"select * from rma where rma = :key", rmaNumber);
	}
}
