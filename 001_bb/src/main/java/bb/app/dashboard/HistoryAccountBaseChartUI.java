/*
 * Adapts the history chart screen to accounts: it replaces the part number input with an account
 * list field and a sub-account checkbox, shows no date picker, and labels the y-axis with the
 * company currency. The superclass constructor calls reloadData, and through it checkInput and
 * getInputAccounts, before this class's fields are initialised. That is why those methods and
 * isIncludeSubAccounts check for null fields. The title override drops the part header and shows
 * the chart name, plus the date range when both dates are known.
 */
package bb.app.dashboard;

import bb.common.AccountsChartVO;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AccountPickPane;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public abstract class HistoryAccountBaseChartUI extends HistoryBaseChartUI {
    
    private AccountPickPane txtAccount = new AccountPickPane();
    private JCheckBox cbIncludeSubAccounts = new JCheckBox(Util.getString("HistoryAccountBaseChartUI.IncludeSubAccounts")); 
    
    public HistoryAccountBaseChartUI() {
        init();
    }
    
    private void init() {
        cbIncludeSubAccounts.setSelected(true);
        cbIncludeSubAccounts.setOpaque(false);
        getExtraComponentPane().add(new JLabel(Util.getString("HistoryAccountBaseChartUI.AcctNumber")));
        txtAccount.getTextField().setColumns(10);
        getExtraComponentPane().add(txtAccount);
        getExtraComponentPane().add(cbIncludeSubAccounts);
        // Puts the caret in the account field each time the screen is shown; invokeLater lets the
        // show finish first.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent event) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        txtAccount.requestFocus();
                    }
                });
            }
        });
    }
    
    protected boolean isIncludeSubAccounts() {
        // Null only while the superclass constructor runs; sub-accounts then count as included,
        // which matches the checkbox default.
        if (cbIncludeSubAccounts != null) {
            return cbIncludeSubAccounts.isSelected();
        }
        else {
            return true;
        }
    }
    
    protected void setIncludeSubAccounts(boolean include) {
        cbIncludeSubAccounts.setSelected(include);
    }
    
    public String getYAxisLabel() {
        return CompanySettingServerActionManager.getInstance().getCompanyCurrency();
    }
    
    protected String getPreferredPeriodOption() {
        return "Monthly";
    }
    
    protected boolean isShowPartInput() {
        return false;
    }
    
    public void setInputAccounts(String input) {
        txtAccount.setText(input);
    }
    
    /**
     * Normalises the field in place and splits it on commas, dropping blanks: " 1000, ,2000 "
     * becomes the list 1000, 2000. An empty field, or a call during superclass construction, gives
     * an empty array.
     */
    public String[] getInputAccounts() {
        if (txtAccount != null) {
            txtAccount.setText(txtAccount.getText().trim().toUpperCase());
            String input = txtAccount.getText();
            String[] splits = input.split(",");
            ArrayList<String> results = new ArrayList<String>();
            for (String split : splits) {
                if (split != null && !split.trim().isEmpty()) {
                    results.add(split.trim());
                }
            }
            return results.toArray(new String[0]);
        }
        else {
            return new String[0];
        }
    }
    
    protected boolean checkInput() throws ServerActionException {
        String[] accounts = getInputAccounts();
        for (String account : accounts) {
            // Each account must exist; the first unknown one shows the no-data notice and stops
            // the reload. With no accounts entered the loop never runs and the check passes.
            AccountsChartVO vo = AccountingServerActionManager.getInstance().getAccountsChartByPk(account);
            if (vo == null || txtAccount.getText().trim().isEmpty()) {
                CommonUI.showNoData(this);
                return false;
            }
        }
        return true;
    }
    
    protected String createChartTitle(Date minDate, Date maxDate) throws ServerActionException {
        String title = "<html><center>";
        title += this.getChartName();
        // Both dates are null when no data came back, and the range line is then left out.
        if (minDate != null && maxDate != null) {
            title += "<br>" + Util.getDateSqlString(minDate) + " ~ " + Util.getDateSqlString(maxDate);
        }
        return title;
    }
    
    protected boolean isFromDateInputRequired() {
        return false;
    }

}
