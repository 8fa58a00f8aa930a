/*
 * Invoice payment tab: shows the amount due and records which contact of the customer is involved,
 * an optional purchase order number and an optional signature. The layout depends on whether the
 * parent screen handles a return, which leaves out the PO number field. Enter moves from the PO
 * field to the contact field, and Enter there checks out or opens signature capture.
 * beforeLeaveCheckData requires a contact, offers signing and keeps the signature in a field.
 * beforeAddReceipt writes the contact, PO number, signature and a negated change note onto the
 * order.
 */
package pos.receipt;

import bb.common.BB2Util;
import bb.common.Constant;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.TableLayoutEx;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import pos.swing.CustomerOfContactsBrowsePane;
import pos.swing.PosTextField;

public class InvoicePaymentTab extends AbstractPaymentTab {

    private CustomerOfContactsBrowsePane txtCustomerEmployee = new CustomerOfContactsBrowsePane();
    private javax.swing.JTextField txtPONumber = new PosTextField();
    private SigPane sigPane = new SigPane(txtCustomerEmployee.getTextField(),
                                          this);
    /**
     * Last signature read by beforeLeaveCheckData; it stays null until that check runs with a
     * signature captured.
     */
    private ImageIcon signature = null;
    private TableLayoutEx layout = new TableLayoutEx(new double[] {
                                                     -2.0, -1.0, -2.0, -1.0 },
                                                     new double[] { -1.0, -1.0 }, 0, 0);

    public InvoicePaymentTab(AbstractReceiptUI parent){
        super(parent);
        init();
    }

    private void init(){
        this.setLayout(layout);
        this.add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.AR")), "0,0");
        this.add(getTotalTextField(), "1,0");
        this.add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.CustomerEmployee")), "0,1");
        this.add(txtCustomerEmployee, "1,1");
        // For returns the signature pane fills both rows of the right half. For sales the PO
        // number takes the top row and the signature the bottom row.
        if (parent.isReturn()) {
            this.add(sigPane, "2,0,3,1");
        } else {
            this.add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.PONumber")), "2,0");
            this.add(txtPONumber, "3,0");
            this.add(sigPane, "2,1,3,1");
        }
        txtCustomerEmployee.getTextField().addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // As in the card tab, Enter checks out only once a signature exists; otherwise it
                // opens signature capture.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && txtCustomerEmployee.isFocusable()) {
                    if (sigPane.getImageIcon() != null) {
                        checkout();
                    } else {
                        sigPane.getBtnImage().doClick();
                    }
                }
            }
        });

        txtPONumber.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    txtCustomerEmployee.getTextField().requestFocus();
                }
            }
        });
    }

    public String getPaymentMethod() {
        return Constant.PayableMethod.INVOICE;
    }

    @Override
    public boolean beforeLeaveCheckData() {
        if (!super.beforeLeaveCheckData()) {
            return false;
        }
        if (ClientUtil.isNullString(CompanySettingsUtil.getString("CashRegisterUI.CustomerEmployee"),
            txtCustomerEmployee.getTextField(), this)) {
            txtCustomerEmployee.getTextField().requestFocus();
            return false;
        }
        // Unlike the card tab, a signature is optional here. If none exists the user is asked: Yes
        // opens capture and keeps the user on the tab, and No lets checkout continue unsigned.
        signature = sigPane.getImageIcon();
        if (signature == null) {
            if (JOptionPane.YES_OPTION == JOptionPane.
                showConfirmDialog(parent,
                                  CompanySettingsUtil.
                                  getString("AbstractPaymentTab.SureToSign"),
                                  CompanySettingsUtil.
                                  getString("CashRegisterCheckOutPane.Checkout"),
                                  JOptionPane.YES_NO_OPTION)) {
                sigPane.getBtnImage().doClick();
                return false;
            }
        }
        return true;

    }

    @Override
    public void beforeAddReceipt(RunningAccountOrderVO raVO) {
        super.beforeAddReceipt(raVO);
        // The change note is the negated amount due, e.g. a receivable of 125.50 is recorded as
        // -125.50.
        raVO.setChangeNote(raVO.getAccountsReceivable().negate());
        raVO.setContact(txtCustomerEmployee.getValue());
        raVO.setPoNumber(txtPONumber.getText());
        if (sigPane.getImageIcon() != null) {
            raVO.setElecSignature(BB2Util.getByteArrayFromImageIcon(sigPane.
                                                                    getImageIcon()));
        }

    }

    public void clearData() {
        super.clearData();
        txtCustomerEmployee.setValue("");
        resetCanvas();
        txtPONumber.setText("");
    }

    public void resetCanvas() {
        sigPane.resetCanvas();
    }

    /**
     * Binds the contact browser to the given customer ID and clears the PO number typed for the
     * previous customer.
     */
    public void setCustomerEmployee(String customerID) {
        txtCustomerEmployee.setCustomerID(customerID);
        txtPONumber.setText("");
    }

    public ImageIcon getSignature() {
        return signature;
    }

    /**
     * Starts the entry sequence at the PO number, from which Enter leads to the contact field.
     */
    public void enterKeyEvent() {
        txtPONumber.requestFocus();
    }

    public void setFont() {
        super.setFont();
        txtCustomerEmployee.getTextField().setFont(font);
    }

    /**
     * Unlike clearData, this skips the base reset and the PO number, clearing only the contact and
     * the signature.
     */
    public void clearDataWhenChangeCustomer() {
        txtCustomerEmployee.setValue("");
        resetCanvas();
    }

}
