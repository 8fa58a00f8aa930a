/*
 * Home page search box that opens a vendor statement: it builds the statement screen for the
 * entered id, loads it, and returns it to the home page.
 */
package bb.app.lite2.acc.ap;

import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

/**
 * Opens the statement (all currencies) of the vendor whose id is entered.
 */
public class VendorStatementHomePageSearchPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public VendorStatementHomePageSearchPane() {
		super(AccountingUtil.getString("VendorStatementUI.VendorStatement"), true);
	}

	@Override
	protected ClientUI getSearchResultUI(String id) throws ServerActionException {
		VendorStatementUI ui = new VendorStatementUI();
		// The id is placed on the screen before the refresh that loads it.
		ui.id = id;
		try {
			DetailUI.refresh(ui, null);
		} catch (Exception ex) {
			// Any failure reaches the caller as a ServerActionException: one of that type passes
			// unchanged, anything else is wrapped.
			throw ex instanceof ServerActionException ? (ServerActionException) ex : new ServerActionException(ex);
		}
		return ui;
	}
}
