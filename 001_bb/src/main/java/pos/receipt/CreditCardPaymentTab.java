/*
 * Credit card payment tab of the receipt screen. It shows the amount due, takes a card number and
 * requires a captured signature. Pressing Enter in the card field checks out once a signature
 * exists, and otherwise opens signature capture. beforeLeaveCheckData decides whether the tab may
 * be left, and beforeAddReceipt then copies the card number, the full payment amount and the
 * signature bytes onto the order.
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
import javax.swing.JTextField;

import pos.swing.PosTextField;

public class CreditCardPaymentTab extends AbstractPaymentTab {

    private javax.swing.JTextField txtCreditCardNumber = new PosTextField();
    private SigPane sigPane = new SigPane(txtCreditCardNumber, this);

    private TableLayoutEx layout = new TableLayoutEx(new double[] { -2.0, -1.0, -1.0 },
                                                     new double[] { -1.0, -1.0 }, 0, 0);

    public CreditCardPaymentTab(AbstractReceiptUI parent){
        super(parent);
        init();
    }

    private void init(){
        this.setLayout(layout);
        this.add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.AR")), "0,0");
        this.add(getTotalTextField(), "1,0");
        this.add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.CreditCardNumber")), "0,1");
        this.add(txtCreditCardNumber, "1,1");
        this.add(sigPane, "2,0,2,1");

        txtCreditCardNumber.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Enter acts only while the field is focusable. Without a signature it clicks the
                // pane's image button instead of checking out, so a first Enter asks for a
                // signature and a second one completes the sale.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && txtCreditCardNumber.isFocusable()) {
                    if (sigPane.getImageIcon() != null) {
                        checkout();
                    } else {
                        sigPane.getBtnImage().doClick();
                    }
                }
            }
        });
    }

    public String getPaymentMethod() {
        return Constant.PayableMethod.CREDIT_CARD;
    }

    @Override
    public boolean beforeLeaveCheckData() {
        // Checks run in order and the first failure stops: base checks first, then a non-empty
        // card number, then a captured signature.
        if(!super.beforeLeaveCheckData()){
            return false;
        }
        if(ClientUtil.isNullString(CompanySettingsUtil.getString("CashRegisterUI.CreditCardNumber"),
                                   txtCreditCardNumber, this)){
            txtCreditCardNumber.requestFocus();
            return false;
        }
        ImageIcon signature = sigPane.getImageIcon();
        if (signature == null) {
            ClientUtil.showMessage(this, CompanySettingsUtil.getString("CashRegisterUI.Signaturerequired"));
            return false;
        }
        return true;
    }

    @Override
    public void beforeAddReceipt(RunningAccountOrderVO raVO) {
        super.beforeAddReceipt(raVO);
        // Card payments are taken for exactly the amount due, so the received amount equals the
        // receivable and no change results.
        raVO.setRealReceivable(raVO.getAccountsReceivable());
        raVO.setCreditCardNumber(txtCreditCardNumber.getText());
        // Signature bytes are attached only when an image exists on the pane.
        if (sigPane.getImageIcon() != null) {
            raVO.setElecSignature(BB2Util.getByteArrayFromImageIcon(sigPane.getImageIcon()));
        }
    }

    public void clearData() {
        super.clearData();
        txtCreditCardNumber.setText("");
        // Clearing also wipes the signature canvas, so the next sale needs a fresh signature.
        resetCanvas();
    }

    public void resetCanvas() {
        sigPane.resetCanvas();
    }

    public void enterKeyEvent() {
        txtCreditCardNumber.requestFocus();
    }

    public void setFont() {
        super.setFont();
        txtCreditCardNumber.setFont(font);
    }
}
