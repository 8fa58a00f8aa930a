/*
 * Search pane that asks for a From and To date, fetches the deposit summary results for that range
 * from the accounting server and opens them in a new DepositSummaryUI.
 */
package pos.report;

import bb.common.DepositSummaryResult;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

public class DepositSummaryHomePage extends HomePageMultiRowSearchPane{
    
    public DepositSummaryHomePage() {
        super(new String[]{
                AccountingUtil.getString("ARHomepageSearchSalesTaxByShippedDate.From"),
                AccountingUtil.getString("ARHomepageSearchSalesTaxByShippedDate.To")
                }, 
                new JComponent[]{
                    new JDatePicker(null),
                    new JDatePicker(null),
                }, 
                AccountingUtil.getString("BankDepositHomePage.DepositSummary")
                );
    }

    @Override
    public ClientUI getSearchResultUI() throws ServerActionException {
        // Input components are read by position: index 0 is From and index 1 is To, matching the
        // order passed to super.
        Date fromDate = ((JDatePicker)getInputComponent(0)).getSelectedDate();
        Date toDate = ((JDatePicker)getInputComponent(1)).getSelectedDate();
        List<DepositSummaryResult> data = AccountingServerActionManager.getInstance().findDepositSummary(null,fromDate, toDate);
        DepositSummaryUI ui = new DepositSummaryUI();
        // The order data, fromDate, toDate is what DepositSummaryUI.setVO reads back by index.
        ui.setVO(new Object[]{data, fromDate, toDate});
        return ui;
    }
}
