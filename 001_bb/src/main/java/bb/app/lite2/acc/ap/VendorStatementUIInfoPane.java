/*
 * Head panel of a vendor statement: three read-only fields, the vendor id, its name and the
 * currency. setVO fills them, looking the name up by id in the address book through the server,
 * and getVendorName hands the shown name to the printed head.
 */
package bb.app.lite2.acc.ap;

import bb.common.CustomerVendorAddressVO;
import bb.gui.ClientUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.server.AddressServerActionManager;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.TableLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The head of a vendor statement: the vendor's id and name and the statement's currency.
 */
public class VendorStatementUIInfoPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private DisplayTextField txtId = new DisplayTextField();

	private DisplayTextField txtName = new DisplayTextField();

	private DisplayTextField txtCurrency = new DisplayTextField();

	public VendorStatementUIInfoPane() {
		setLayout(new TableLayout(10, 5));
		add(new JLabel(AccountingUtil.getString("VendorStatementUIInfoPane.Vendor")));
		add(txtId);
		add(new JLabel(AccountingUtil.getString("VendorStatementUIInfoPane.Name")));
		add(txtName);
		add(new JLabel(AccountingUtil.getString("VendorStatementUIInfoPane.Currency")));
		add(txtCurrency);
	}

	/** Shows the vendor (its name from the address book) and the currency; null: all currencies. */
	public void setVO(String id, String currency) {
		// The id and currency are set before the lookup, so they show even when the lookup fails.
		txtId.setText(id);
		txtCurrency.setText(currency == null ? AccountingUtil.getString("VendorStatementUIInfoPane.AllCurrencies") : currency);
		try {
			CustomerVendorAddressVO vo = AddressServerActionManager.getInstance().getCustomerVendorAddressById(id);
			// An unknown vendor leaves the name blank.
			txtName.setText(vo == null ? "" : vo.getName());
		} catch (Exception ex) {
			// On failure the error is shown and the name field keeps whatever text it had before.
			ClientUtil.showException(this, ex);
		}
	}

	public String getVendorName() {
		// Returns the shown text, so it is blank until setVO finds the vendor.
		return txtName.getText();
	}
}
