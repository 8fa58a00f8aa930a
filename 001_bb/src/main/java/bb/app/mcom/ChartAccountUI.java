/*
 * Shows a sub company's chart of accounts with the button pane hidden.
 */
package bb.app.mcom;

import bb.gui.acc.AccountingUtil;
import bb.gui.acc.gl.ChartOfAccountUI;

import java.util.ArrayList;
import java.util.Collection;

public class ChartAccountUI extends ChartOfAccountUI {
	public ChartAccountUI() {
		// 隐藏按钮面板
		getButtonPane().setVisible(false);
	}

	/**
	 * Expects an array of the account collection followed by its SubCompanyVO; the title joins the
	 * company id, name, IP address and the base title.
	 */
	public void setVO(Object[] dataAndSubcompany) {
		super.setVO(new ArrayList((Collection) dataAndSubcompany[0]));
		SubCompanyVO vo = (SubCompanyVO) dataAndSubcompany[1];
		String title = AccountingUtil.getString("ChartAccountUI.Title", new String[] { vo.getID(), vo.getName(), vo.getIpAddress(), getTitle() });
		setTitle(title);
	}
}
