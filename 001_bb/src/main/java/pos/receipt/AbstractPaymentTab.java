/*
 * Provides the base payment panel of the receipt screen and keeps three amount fields in step:
 * amount due, amount tendered and change. An edit to the due or tendered amount recomputes the
 * change, and an edit to the change recolors it. checkout() confirms with the cashier, refuses an
 * order that is already saved, runs this tab's checks and then the parent's, and only then asks
 * the parent to add the order. Subclasses name the payment method and may add fields, checks and
 * focus handling.
 */
package pos.receipt;

import bb.common.Constant;
import bb.common.PayableMethodVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.FontStyle;
import bb.gui.ServerActionException;
import bb.gui.base.AddUI;
import bb.gui.base.ClientUI;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.i18n.BB2Translator;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.NumberTextField;

import java.awt.Color;
import java.awt.Font;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pos.PosUtil;
import pos.setting.PaymentAddPane;
import pos.swing.PosNumberTextFeild;

public abstract class AbstractPaymentTab extends JPanel {

    /**
     * Amount due; it is filled only through setTotal and is made non-focusable in init.
     */
    private NumberTextField txtTotal = new NumberTextField();

    /**
     * Amount tendered, the amount field the cashier types into.
     */
    protected PosNumberTextFeild txtRealReceivable = new PosNumberTextFeild();

    private NumberTextField txtChange = new NumberTextField();

    protected AbstractReceiptUI parent;

    /**
     * Amount fonts are 1.5 times the POS font size, truncated to an int: a size of 15 gives 22.
     */
    protected Font font = FontStyle.getInstance().getCurrentLargeFont((int) (PosUtil.getPosFontSize() * 1.5));

    public AbstractPaymentTab(AbstractReceiptUI parent) {
        this.parent = parent;
        init();
    }

    private void init() {
        setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        // Both the due and the tendered amount feed the change field, so a change to either keeps
        // it current.
        txtTotal.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
                setChangeValue();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                setChangeValue();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                setChangeValue();
            }
        });

        txtRealReceivable.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
                setChangeValue();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                setChangeValue();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                setChangeValue();
            }
        });

        // Only inserts and attribute changes recolor, because removeUpdate does nothing. An
        // emptied field keeps its last color, while setText with new text ends with an insert,
        // which recolors.
        txtChange.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
                changeFontColor();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                changeFontColor();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {

            }
        });

        txtTotal.setFocusable(false);
        txtChange.setFocusable(false);
    }

    public void changeFontColor() {
        String change = txtChange.getText();
        // A negative change such as -2.50 means too little was tendered and shows red. Anything
        // else, including an empty field, shows green.
        if (change.startsWith("-")) {
            txtChange.setForeground(Color.red);
        } else {
            txtChange.setForeground(Color.GREEN);
        }
    }

    public void setFont() {
        txtTotal.setBackground(Color.black);
        txtTotal.setForeground(Color.GREEN);
        txtTotal.setFont(font);
        if (parent.isReturn()) {
            txtTotal.setCaretColor(Color.green);
        }

        txtRealReceivable.setBackground(Color.black);
        txtChange.setBackground(Color.black);
        txtRealReceivable.setForeground(Color.GREEN);
        txtRealReceivable.setCaretColor(Color.green);
        txtChange.setForeground(Color.GREEN);
        txtChange.setCaretColor(Color.green);
        txtRealReceivable.setFont(font);
        txtChange.setFont(font);
    }

    protected void checkout() {
        // Index 0 is the Yes option.
        if (0 == JOptionPane.showConfirmDialog(parent, CompanySettingsUtil.getString("CashRegisterCheckOutPane.SureToCheckout"),
                CompanySettingsUtil.getString("CashRegisterCheckOutPane.Checkout"), JOptionPane.YES_NO_OPTION)) {
            if (parent.isSave()) {
                CommonUI.showMessage(parent, CompanySettingsUtil.getString("CashRegisterCheckOutPane.DataHaveSaved"));
                return;
            }
            // The checks short-circuit: this tab's checks run first, and parent.beforeCheckout
            // runs only if they pass.
            if (beforeLeaveCheckData() && parent.beforeCheckout()) {
                parent.addRunningAccountOrder();
            }
        }
    }

    public boolean beforeLeaveCheckData() {
        // Parsed at two decimals; a due amount of zero or less means there is nothing to pay and
        // blocks checkout.
        BigDecimal total = ClientUtil.getStringBigDeciaml(txtTotal.getText(), 2);
        if (total.compareTo(BigDecimal.ZERO) <= 0) {
            ClientUtil.showMessage(this, CompanySettingsUtil.getString("CashRegisterUI.NothingNeedtopay"));
            return false;
        }
        return true;
    }

    private boolean checkChartOfAccount(String method) {
        // Invoice payments pass without a server lookup.
        if (Constant.PayableMethod.INVOICE.equals(method)) {
            return true;
        }
        try {
            PayableMethodVO payableMethod = CompanySettingServerActionManager.getInstance().getPaymentByName(method);
            if (payableMethod != null) {
                return true;
            } else {
                // When no payment of this name exists, the cashier may open an add-payment tab.
                // Either way the method returns false.
                int option = JOptionPane.showConfirmDialog(parent,
                        CompanySettingsUtil.getString("CashRegisterCheckOutPane.NotExistChartOfAccount", CompanySettingsUtil.getString("PayableMethodComboBox." + method)),
                        BB2Translator.getString("DefaultItemUPdatePane.Confirm"), JOptionPane.YES_NO_OPTION);
                if (option == 0) {
                    ClientUI ui = AddUI.createAddDialog(new PaymentAddPane(), CompanySettingsUtil.getString("PaymentActionManager.AddPayment"));
                    AbstractMainUI.getInstance().showTab(ui);
                }
            }
        } catch (ServerActionException e) {
            // A server failure is shown to the user, but the method returns true, so the failure
            // does not block.
            ClientUtil.showException(this, e);
            return true;
        }
        return false;
    }

    public void setTotal(BigDecimal total) {
        // Formatted to two places; the document listener then recomputes the change.
        txtTotal.setText(ClientUtil.getNumberString(total, 2));
    }

    public BigDecimal getTotal() {
        return ClientUtil.getStringBigDeciaml(txtTotal.getText());
    }

    public void setTender(BigDecimal total) {
        txtRealReceivable.setText(ClientUtil.getStringNumber(total.toString()));
    }

    public JTextField getTotalTextField() {
        return txtTotal;
    }

    public JTextField getRealReceivable() {
        return txtRealReceivable;
    }

    public JTextField getChange() {
        return txtChange;
    }

    public void clearData() {
        txtTotal.setText("0.00");
        txtRealReceivable.setText("");
        txtChange.setText("");
    }

    protected void setChangeValue() {
        String realPayStr = txtRealReceivable.getText();
        // An empty tender blanks the change instead of showing the full amount due as negative.
        if (realPayStr == null || "".equals(realPayStr)) {
            txtChange.setText("");
            return;
        }
        BigDecimal ar = getTotal();
        BigDecimal realPay = ClientUtil.getStringBigDeciaml(txtRealReceivable.getText());
        // Change is tendered minus due, rounded half up to two places. For 12.50 due, a tender of
        // 20 gives 7.50 and a tender of 10 gives -2.50.
        BigDecimal change = (realPay.subtract(ar)).setScale(2, BigDecimal.ROUND_HALF_UP);
        txtChange.setText(ClientUtil.getNumberStringWithTwoDigits(change));
    }

    protected boolean checkRealReceivedAndChange() {
        // The tender must pass ClientUtil.isDoubleDigit and the change must not be negative. If
        // either fails, focus returns to the tendered field.
        if (!ClientUtil.isDoubleDigit(
                CompanySettingsUtil.getString("CashRegisterUI.RealReceivable"), txtRealReceivable, this)) {
            txtRealReceivable.requestFocus();
            return false;
        }
        String changeStr = txtChange.getText();
        BigDecimal change = ClientUtil.getStringBigDeciaml(changeStr);
        if (change.compareTo(BigDecimal.ZERO) < 0) {
            ClientUtil.showMessage(this, CompanySettingsUtil.getString("CashRegisterUI.Moneyisnotenough"));
            txtRealReceivable.requestFocus();
            return false;
        }
        return true;
    }

    public void beforeAddReceipt(RunningAccountOrderVO raVO) {
        // The method is stored upper-cased, and accounts receivable is the due amount at two
        // decimals.
        raVO.setPayableMethod(getPaymentMethod().toUpperCase());
        raVO.setAccountsReceivable(ClientUtil.getStringBigDeciaml(txtTotal.getText(), 2));
    }

    public abstract String getPaymentMethod();

    public boolean isEqualsPayment(String payment) {
        // An exact, case-sensitive match against this tab's method; a null argument throws
        // NullPointerException.
        return payment.equals(getPaymentMethod());
    }

    public void enterKeyEvent() {
        // Subclasses with extra fields can move the Enter focus elsewhere.
        txtRealReceivable.requestFocus();
    }
}
