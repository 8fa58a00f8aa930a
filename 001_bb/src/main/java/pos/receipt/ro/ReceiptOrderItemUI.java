package pos.receipt.ro;

import java.awt.BorderLayout;

import bb.common.RunningAccountOrderItemVO;
import bb.gui.base.ClientUI;
import bb.gui.base.RecordViewUI;
import bb.gui.company.CompanySettingsUtil;

/**
 * One line of a receipt or return, read-only: its part, quantities, prices, amounts and margins.
 */
public class ReceiptOrderItemUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	public ReceiptOrderItemUI() {
		setLayout(new BorderLayout());
	}

	public void setVO(RunningAccountOrderItemVO vo) {
		// Example: order 1001, item 3 gives the title's suffix "1001.3".
		String title = CompanySettingsUtil.getString("ReceiptOrderItemUI.Title") + " "
				+ vo.getPk().getRunningAccountOrderNumber() + "." + vo.getPk().getRunningAccountOrderItemNumber();
		// The earlier view is removed, so each call shows only this line.
		removeAll();
		add(new RecordViewUI(title, vo), BorderLayout.CENTER);
		setTitle(title);
	}
}
