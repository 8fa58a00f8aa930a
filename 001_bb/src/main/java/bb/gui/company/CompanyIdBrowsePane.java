/*
 * Looks up the customer or vendor address whose ID is typed in this pane when the pane fires its
 * action. If the address is found, it opens the record in a new main-window tab; otherwise it
 * tells the user the ID does not exist.
 */
package bb.gui.company;

import bb.common.CustomerVendorAddressVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.RecordViewUI;
import bb.gui.server.AddressServerActionManager;
import bb.gui.swing.BrowserPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Browser field of the company ID: its button opens the address-book record of that ID.
 */
public class CompanyIdBrowsePane extends BrowserPane {
	private static final long serialVersionUID = 1L;

	public CompanyIdBrowsePane() {
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAddress();
			}
		});
	}

	private void showAddress() {
		String id = getText();
		// A null or blank text returns at once, with no server call and no message.
		if (id == null || id.trim().length() == 0)
			return;
		try {
			// The ID is trimmed for both the lookup and the tab title, so " C100 " finds and
			// titles C100.
			CustomerVendorAddressVO vo = AddressServerActionManager.getInstance().getCustomerVendorAddressById(id.trim());
			if (vo == null)
				CommonUI.showMessage(this, CompanySettingsUtil.getString("CompanyUI.CompanyIDInexistent"));
			else
				AbstractMainUI.getInstance().showTab(new RecordViewUI(CompanySettingsUtil.getString("CompanyUI.ID") + " " + id.trim(), vo));
		} catch (Exception ex) {
			// Any failure, in the lookup or in opening the tab, is shown over this pane instead of
			// leaving the listener.
			ClientUtil.showException(this, ex);
		}
	}
}
