/*
 * Collects a payment name, account number and optional description and inserts one pos_payment
 * row. add validates, inserts, and returns whether it succeeded.
 */
package pos.setting;

import java.awt.GridLayout;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JTextField;

import bb.gui.ClientUtil;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.CompanySettingServerActionManager;

/**
 * Adds a way of payment of the point of sale (table pos_payment) with the account its money goes
 * to.
 */
public class PaymentAddPane extends AddActionPane {
	private static final long serialVersionUID = 1L;

	private final JTextField txtName = new JTextField();
	private final JTextField txtAccount = new JTextField();
	private final JTextField txtDescription = new JTextField();

	public PaymentAddPane() {
		setLayout(new GridLayout(3, 2, 5, 5));
		add(new JLabel(CompanySettingsUtil.getString("PaymentAddPane.Name")));
		add(txtName);
		add(new JLabel(CompanySettingsUtil.getString("PaymentAddPane.AccountNumber")));
		add(txtAccount);
		add(new JLabel(CompanySettingsUtil.getString("PaymentAddPane.Description")));
		add(txtDescription);
	}

	public boolean add() {
		// Name and account number are required; if either is empty, nothing is inserted.
		if (ClientUtil.isNullString(CompanySettingsUtil.getString("PaymentAddPane.Name"), txtName, this)
				|| ClientUtil.isNullString(CompanySettingsUtil.getString("PaymentAddPane.AccountNumber"), txtAccount, this))
			return false;
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Names are stored trimmed and upper-cased, so "cash " and "Cash" are both stored as CASH.
		params.put("name", txtName.getText().trim().toUpperCase());
		params.put("account", txtAccount.getText().trim());
		params.put("description", txtDescription.getText().trim());
		try {
			CompanySettingServerActionManager.getInstance().updateAppData("insert into pos_payment (name,"
					+ " account_number, description) values (:name, :account, :description)", params);
			return true;
		} catch (Exception e) {
			ClientUtil.showException(this, e);
			return false;
		}
	}

	public ClientUI getFollowingUI() {
		return null;
	}
}
