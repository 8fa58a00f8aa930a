/*
 * Builds the bank reconciliation search form and turns its inputs into a paged, server-backed
 * ledger list. The constructor fixes five inputs by position: a required company-unit account, a
 * from date that starts at the first day of the current month, a to date, a clear status of ALL,
 * CLEARED or NOTCLEARED, and an optional customer or vendor address. getSearchResultUI returns an
 * anonymous BankReconciliationListUI. Its getters read those values back by the same indexes and
 * pass them, in the same order, to the count, page and total queries on the accounting server.
 */
package pos.report;

import bb.common.Constant;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.i18n.BB2Translator;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.AddressAndEmployeeBrowserPickPane;
import bb.gui.swing.CompanyUnitAccountPickPane;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Collection;
import java.util.Date;

import javax.swing.JComponent;

public class BankReconciliationHomePage extends HomePageMultiRowSearchPane {

    public BankReconciliationHomePage() {
        super(new String[]{
                    ClientUtil.getRequisiteLabelString(AccountingUtil.getString("GLHomePageSearchBalence.Accounts")),
                    AccountingUtil.getString("ARHomepageSearchSalesTaxByShippedDate.From"),
                    AccountingUtil.getString("ARHomepageSearchSalesTaxByShippedDate.To"),
                    BB2Translator.getString("General.StatusColon"),
                    AccountingUtil.getString("ARHomePageAuditSearchPane.AddressID")},
        new JComponent[]{new CompanyUnitAccountPickPane(),
                    new JDatePicker(ClientUtil.getMonthFirstDay()),
                    new JDatePicker(),
                    new GeneralStatusComboBox(new String[]{"ALL", "CLEARED", "NOTCLEARED"}),
                    new AddressAndEmployeeBrowserPickPane(false, new String[]{Constant.CVAddressType.CUSTOMER, Constant.CVAddressType.VENDOR})},
                AccountingUtil.getString("BankReconciliationHomePage.BankReconciliation"));
    }

    @Override
    public ClientUI getSearchResultUI() throws ServerActionException {
        CompanyUnitAccountPickPane accountBrowsePane = (CompanyUnitAccountPickPane) this.getInputComponent(0);
        // When isNullString reports the account field as empty, the search ends with null and no
        // list UI is created.
        if (ClientUtil.isNullString(AccountingUtil.getString("GLHomePageSearchPane.ChartofAccounts"), accountBrowsePane.getTextField(), this)) {
            return null;
        }
        BankReconciliationListUI ui = new BankReconciliationListUI() {

            private String getAccountNumber() {
                // Value 0 from the account picker is a two-element array holding the company unit
                // at index 0 and the account number at index 1. A null value makes both getters
                // return null instead of failing on the index.
                String[] companyUnitAndChartofAccountNumber = (String[]) getValue(0);
                return companyUnitAndChartofAccountNumber == null ? null : companyUnitAndChartofAccountNumber[1];
            }

            private String getCompanyUnit() {
                String[] companyUnitAndChartofAccountNumber = (String[]) getValue(0);
                return companyUnitAndChartofAccountNumber == null ? null : companyUnitAndChartofAccountNumber[0];
            }

            private Date getFromDate() {
                return (Date) getValue(1);
            }

            private Date getToDate() {
                return (Date) getValue(2);
            }

            private String getClearStatus() {
                return (String) getValue(3);
            }
            
            private String getAddressId() {
                return (String) getValue(4);
            }

            @Override
            public boolean checkInput() throws ServerActionException {
                // Repeats the account check against the list UI's own cached copy of input 0, so a
                // search run again from inside the list is also refused without an account.
                if (ClientUtil.isNullString(AccountingUtil.getString("GLHomePageSearchPane.ChartofAccounts"),
                        ((CompanyUnitAccountPickPane) this.getCacheComponent(0)).getTextField(), this)) {
                    return false;
                }
                return true;
            }

            @Override
            public int getTotalCount() throws ServerActionException {
                // The count, page and total calls all take the same six filters, so the row count,
                // the rows shown and the totals describe one search. Only the page query also
                // takes the client language code and the firstIndex/length window.
                return AccountingServerActionManager.getInstance().getGeneralLedgerCountByDate(getCompanyUnit(),
                        getAccountNumber(), getFromDate(), getToDate(), getClearStatus(), getAddressId());
            }

            @Override
            public Collection queryFromServer(int firstIndex, int length) throws ServerActionException {
                return AccountingServerActionManager.getInstance().findGeneralLedgerByDate(getCompanyUnit(),
                        getAccountNumber(), ClientContext.getLanguageCode(), getFromDate(),
                        getToDate(), getClearStatus(), getAddressId(), firstIndex, length);
            }

            @Override
            public Object getInfoPaneData() throws ServerActionException {
                return AccountingServerActionManager.getInstance().getGeneralLedgerTotalByDate(getCompanyUnit(),
                        getAccountNumber(), getFromDate(), getToDate(), getClearStatus(), getAddressId());
            }

            @Override
            public String getHeaderTitle() {
                return AccountingUtil.getString("BankReconciliationHomePage.BankReconciliation");
            }
        };
        return ui;
    }
}
