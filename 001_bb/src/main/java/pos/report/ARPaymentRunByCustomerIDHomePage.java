/*
 * Takes a customer ID, an optional due-date range, a company unit and a currency, and checks that
 * the customer exists. It then fetches that customer's receivables with prepayments from the
 * accounting server and opens them in a payment-run tab. The five labels and five input components
 * given to the parent are paired by position. getSearchResultUI reads the inputs back by the same
 * indexes 0 to 4, so reordering either array also means changing the casts.
 */
package pos.report;

import bb.common.AccountReceivableInfoWithPrepayResult;
import bb.common.ArPaymentRunItemAgent;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.CurrencyComboBox;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.company.unit.CompanyUnitComboBox;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Collection;
import java.util.Date;

import javax.swing.JComponent;

import pos.PosUtil;

public class ARPaymentRunByCustomerIDHomePage extends HomePageMultiRowSearchPane {
	public ARPaymentRunByCustomerIDHomePage() {
		super(new String[] {
				ClientUtil.getRequisiteLabelString(AccountingUtil.getString("ARHomePageByDateSearchPane.CustomerID")), 
				AccountingUtil.getString("ARAddPaymentRunPane.Duefrom"),
				AccountingUtil.getString("ARAddPaymentRunPane.thru"),
				AccountingUtil.getString("ARAddPaymentRunPane.CompanyUnit"),
				AccountingUtil.getString("ARHomePageByDateSearchPane.Currency")}, 
					new JComponent[] {
							new AddressBrowserPickPane(), 
							new JDatePicker(null),
							new JDatePicker(null),
							new CompanyUnitComboBox(),
							new CurrencyComboBox(false)},
				AccountingUtil.getString("ARPaymentRunByCustomerID.ARPaymentRunByCustomerID"));
	}
	
	/**
	 * Stops early with a message and returns null in two cases: the customer ID is empty, or
	 * PosUtil finds no address for it. Both dates may be null, since both pickers start with no
	 * date. The results, the agent, the company unit ID and the currency reach the UI as one
	 * Object array in that order, and the receiving UI must unpack them by position.
	 */
	public ClientUI getSearchResultUI() throws ServerActionException {
		String customerID = ((AddressBrowserPickPane)this.getInputComponent(0)).getText();
  		if(ClientUtil.isNullObject(customerID)){
  			CommonUI.showMessage(this, AccountingUtil.getString("ARHomepageLookupStatementPane.CustomerIDRequired"));
  			return null;
  		}
  		if (PosUtil.getCustomerVendorAddress(customerID) == null) {
  			CommonUI.showMessage(this, CompanySettingsUtil.getString("CashRegisterUI.CustomerIdNotExist"));
  			return null;
  		}
		Date fromDate = ((JDatePicker)this.getInputComponent(1)).getSelectedDate();
		Date toDate = ((JDatePicker)this.getInputComponent(2)).getSelectedDate();
		String companyUnitID = ((CompanyUnitComboBox)this.getInputComponent(3)).getSelectedCompanyUnitVO().getId();
		String currency = ((CurrencyComboBox)this.getInputComponent(4)).getSelectedItem().toString();
		Collection<AccountReceivableInfoWithPrepayResult> result = AccountingServerActionManager.getInstance().findARToBatchReceivebyAddressId(
				customerID, companyUnitID, currency, fromDate, toDate);
		ARPaymentRunByCustomerIDUI ui = new ARPaymentRunByCustomerIDUI();
		ArPaymentRunItemAgent agent = new ArPaymentRunItemAgent();
		agent.setExcludeVendorId(null);
		// The agent limits the run to this one customer: the exclusion list is null and the
		// inclusion list holds only the ID that was entered.
		agent.setIncludeVendorId(new String[]{customerID});
		agent.setFromDate(fromDate);
		agent.setToDate(toDate);
		Object[] obj = new Object[]{result, agent, companyUnitID, currency};
		
		ui.setVO(obj);
		
 		// The result tab is opened here directly; the value returned below comes from the parent's
 		// own implementation.
 		AbstractMainUI.getInstance().showTab(ui);
		return super.getSearchResultUI();
	}
}
