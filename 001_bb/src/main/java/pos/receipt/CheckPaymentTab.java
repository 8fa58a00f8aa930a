/*
 * Implements check payment: it adds a check-number field to the shared due, tendered and change
 * fields, arranged as two rows of label and field pairs. Enter in the tendered or check-number
 * field starts checkout, and the check number is copied into the order together with the amounts.
 */
package pos.receipt;

import bb.common.Constant;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.TableLayoutEx;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

import pos.swing.PosTextField;

public class CheckPaymentTab extends AbstractPaymentTab {

    private JTextField txtCheckNumber = new PosTextField();

    // -2.0 = preferred size, -1.0 = fill remaining space
    private TableLayoutEx layout = new TableLayoutEx(new double[]{
                -2.0, -1.0, -2.0, -1.0
            }, new double[]{
                -1.0, -1.0}, 0, 0);

    public CheckPaymentTab(AbstractReceiptUI parent) {
        super(parent);
        init();
    }

    private void init() {

        setLayout(layout);
        

        // Constraints are "column,row": due and tendered go on row 0, change and check number on
        // row 1.
        add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.AR")), "0,0");
        add(getTotalTextField(), "1,0");
        add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.RealReceivable")), "2,0");
        add(getRealReceivable(), "3,0");

        add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.Change")), "0,1");
        add(getChange(), "1,1");
        add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.CheckNumber")), "2,1");
        add(txtCheckNumber, "3,1");

        txtRealReceivable.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                // The isFocusable test means a field made non-focusable cannot start checkout with
                // Enter.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && txtRealReceivable.isFocusable()) {
                    checkout();
                }
            }
        });
        txtCheckNumber.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && txtCheckNumber.isFocusable()) {
                    checkout();
                }
            }
        });

        txtCheckNumber.setFont(font);
    }

    @Override
    public String getPaymentMethod() {
        return Constant.PayableMethod.CHECK;
    }

    @Override
    public boolean beforeLeaveCheckData() {
        // Checks run in order and stop at the first failure: a positive due, then a non-blank
        // check number, then a numeric tender with non-negative change.
        if (!super.beforeLeaveCheckData()) {
            return false;
        }
        if (ClientUtil.isNullString(CompanySettingsUtil.getString("CashRegisterUI.CheckNumber"), txtCheckNumber, this)) {
            txtCheckNumber.requestFocus();
            return false;
        }

        if (!checkRealReceivedAndChange()) {
            return false;
        }
        return true;
    }

    @Override
    public void beforeAddReceipt(RunningAccountOrderVO raVO) {
        super.beforeAddReceipt(raVO);
        // Tendered and change are stored at two decimals, and the check number as typed.
        raVO.setRealReceivable(ClientUtil.getStringBigDeciaml(getRealReceivable().getText(), 2));
        raVO.setChangeNote(ClientUtil.getStringBigDeciaml(getChange().getText(), 2));
        raVO.setCheckNumber(txtCheckNumber.getText());
    }

    @Override
    public void clearData() {
        super.clearData();
        txtCheckNumber.setText("");
    }

    @Override
    public void enterKeyEvent() {
        // Enter moves focus to the check number instead of the tendered field the base class uses.
        txtCheckNumber.requestFocus();
    }
}
