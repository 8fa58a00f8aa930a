/*
 * Print dialog pane for a receipt that lets the user pick a receipt number and a print language.
 * On confirm, checkInputAndGetData sets the pane's data to the order to print, which the print
 * generator reads. The parent detail UI supplies both the initial number and a VO that can be
 * reused.
 */
package pos.receipt.ro;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.LanguageComboBox;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.print.PrintSettingPane;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.TableLayout;
import bb.gui.ware.WareHouseUtil;

import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class ReceiptOrderPrintSettingPane extends PrintSettingPane {

    private JTextField txtReceiptNumber = new JTextField();
    /**
     * Package-private so the print generator can read the chosen language code.
     */
    LanguageComboBox txtLanguage = new LanguageComboBox();
    private ReceiptOrderDetailUI parent;

    public ReceiptOrderPrintSettingPane(ReceiptOrderDetailUI pane) {
        super(true);
        this.parent = pane;
        init();
    }

    private void init() {
        setLayout(new TableLayout());
        add(new JLabel(CompanySettingsUtil.getString("ReceiptOrderDetailUI.ReceipNumber")));
        add(txtReceiptNumber);
        add(new JLabel(WareHouseUtil.getString("OnLoanPrintSettingPane.Language")));
        add(txtLanguage);
        // Prefills the number from the parent's current order.
        txtReceiptNumber.setText(parent.getVO().getRunningAccountOrderNumber());
    }

    @Override
    public boolean checkInputAndGetData() throws Exception {
        // Trims the text fields first, so spaces around the typed number do not force a server
        // lookup.
        ClientUtil.trimWindowTextFields(this);
        // A case-insensitive match reuses the VO already in memory. Any other number is fetched
        // from the server, and when nothing is found the pane shows a no-data message and returns
        // false.
        if (parent.getVO().getRunningAccountOrderNumber().equalsIgnoreCase(txtReceiptNumber.getText())) {
            this.data = parent.getVO();
            return true;
        } else {//跟新后台VO
            this.data = CompanySettingServerActionManager.getInstance().getRunningAccountOrderById(
                    txtReceiptNumber.getText());
            if (this.data != null) {
                return true;
            } else {
                CommonUI.showNoData(this);
                return false;
            }
        }
    }

    @Override
    public String getPrintDialogTitle() {
        return CompanySettingsUtil.getString("ReceiptOrderPrintSettingPane.Title");
    }

    @Override
    public String getPrintFileName() {
        // The file name is the typed number as it stands after trimming.
        return txtReceiptNumber.getText();
    }

    @Override
    public Locale getSelectedLocale() {
        return txtLanguage.getSelectedLocale();
    }

}
