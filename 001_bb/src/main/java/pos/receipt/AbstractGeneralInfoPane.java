/*
 * Builds the top section of a receipt screen: a receipt-number field, a part-number entry field
 * and a read-only customer picker. Each user action is passed on to the owning AbstractReceiptUI.
 * The parent calls back here to validate before checkout, to set focus after a reset and to fill
 * in the customer from an address record.
 */
package pos.receipt;

import bb.common.Constant;
import bb.common.CustomerVendorAddressVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.company.CompanySettingsUtil;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pos.swing.AddressBrowserTextFieldAndPickPane;
import pos.swing.PosPartNumberBrowsePane;

public abstract class AbstractGeneralInfoPane extends JPanel {

    protected AbstractReceiptUI parent;

    protected JTextField txtReceipt = new JTextField();

    protected PosPartNumberBrowsePane txtPart = new PosPartNumberBrowsePane(true);
    
    protected AddressBrowserTextFieldAndPickPane txtCustomerId = new AddressBrowserTextFieldAndPickPane(
            true, Constant.CVAddressType.CUSTOMER, true,
            new JLabel(CompanySettingsUtil.getString("CashRegisterUI.CustomerId")));

    public AbstractGeneralInfoPane(AbstractReceiptUI parent) {
        this.parent = parent;
        init();
    }

    private void init() {
        setBorder(BorderFactory.createEmptyBorder(5, 0, 2, 0));

        // The customer id cannot be typed; it changes only through the picker or initData, and the
        // document listener still fires on those changes.
        txtCustomerId.getTxtTextField().setEditable(false);

        txtReceipt.putClientProperty("NoListener", true);
        txtReceipt.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // The number is saved before parent.clearData() and written back afterwards,
                    // so getReceiptOrder can still read it from this field if the reset empties
                    // it. The event is consumed so that Enter goes no further.
                    String raoNumber = txtReceipt.getText();
                    parent.clearData();
                    txtReceipt.setText(raoNumber);
                    parent.getReceiptOrder();
                    e.consume();
                }
            }
        });

        // Runs changeCustomer on every edit, including setText from initData. Replacing existing
        // text raises a remove and then an insert, so the parent may be told twice.
        txtCustomerId.getTxtTextField().getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
                parent.changeCustomer();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                parent.changeCustomer();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                parent.changeCustomer();
            }
        });

        txtPart.getTextField().addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                String part = txtPart.getText();
                // Acts only when the field is editable and not empty. "NA" in any case and with
                // surrounding spaces, such as " na ", asks for the NA item instead of looking up a
                // part. In both cases the field is then cleared for the next entry.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && txtPart.getTextField().isEditable() && !ClientUtil.stringIsEmpty(part)) {
                    if (part.trim().toUpperCase().equalsIgnoreCase("NA")) {
                        parent.getItemForNa();
                    } else {
                        parent.getRunningAccountOrderItem(part);
                    }
                    txtPart.setText("");
                }
            }

        });
    }

    public boolean beforeCheckout() {
        // An id made only of whitespace counts as empty. On failure, focus moves to the picker.
        String customerId = txtCustomerId.getText().trim();
        if (ClientUtil.stringIsEmpty(customerId)) {
            ClientUtil.showMessage(this, CompanySettingsUtil.getString("CashRegisterUI.CustomerIdIsRequested"));
            txtCustomerId.requestFocus();
            return false;
        }
        return true;
    }

    public void setFocusAfterClear() {
        // Return mode starts from the receipt number, and a sale starts from the part field.
        if (parent.isReturn()) {
            txtReceipt.requestFocus();
        } else {
            txtPart.requestFocus();
        }
    }

    protected void setButtonSize(JButton button) {
        // Sets the size square from the current height and the preferred width to two-thirds of
        // it, using integer division: a height of 31 gives 31x31 and a preferred 20x31.
        int buttonSize = button.getSize().height;
        button.setSize(new Dimension(buttonSize, buttonSize));
        button.setPreferredSize(new Dimension(buttonSize * 2 / 3, buttonSize));
        button.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Clears only the receipt and part fields; the customer picker keeps its value.
     */
    protected void clearData() {
        txtReceipt.setText("");
        txtPart.setText("");
    }

    public PosPartNumberBrowsePane getTxtPart() {
        return txtPart;
    }

    public AddressBrowserTextFieldAndPickPane getCustomerId() {
        return txtCustomerId;
    }

    public JTextField getReceipt() {
        return txtReceipt;
    }

    protected void initData(CustomerVendorAddressVO customerVO) {
        // Setting the id fires the document listener, so parent.changeCustomer runs as a side
        // effect.
        txtCustomerId.setText(customerVO.getId());
    }

    protected void setAddrInfo(CustomerVendorAddressVO customerVO) {

    }

    public abstract void beforeAddReceipt(RunningAccountOrderVO raVO);
}
