/*
 * Header pane of the receipt form, holding the customer, bill-to and ship-to address pickers and a
 * pick-up/ship-to choice that drives the sales tax. Choosing pick-up checks tax for the POS's own
 * customer ID. Choosing ship-to fills the ship-to field if it is empty and checks tax for that
 * address, and later insertions into the field check it again. Tax work is queued on the Swing
 * event thread. An ID with zip-code tax passes its rate to parent.changeTax; otherwise the pane
 * falls back to pick-up, or closes the window. beforeAddReceipt copies cashier, current date,
 * customer, ship-to and bill-to into the order.
 */
package pos.receipt;

import bb.common.Constant;
import bb.common.CustomerVendorAddressVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.TableLayoutEx;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pos.PosUtil;
import pos.swing.AddressBrowserTextFieldAndPickPane;

public class ReceiptGeneralInfoPane extends AbstractGeneralInfoPane {

	/**
	 * Bill-to picker with its own caption label; init makes its text field read-only.
	 */
	private AddressBrowserTextFieldAndPickPane txtBillToID = new AddressBrowserTextFieldAndPickPane(true, Constant.CVAddressType.CUSTOMER, true, new JLabel(CompanySettingsUtil.getString("CashRegisterUI.BillToID")));

	private AddressBrowserTextFieldAndPickPane txtShipToID = new AddressBrowserTextFieldAndPickPane(true, Constant.CVAddressType.CUSTOMER, true);

	private TableLayoutEx centerPaneLayout = new TableLayoutEx(new double[] { -2.0, -1.0, -2.0, -1.0, -2.0, -1.0, -2.0 }, new double[] { -2.0 },5,5);

	private JPanel centerPane = new JPanel(centerPaneLayout);

	private JRadioButton pickUpRadio = new JRadioButton(CompanySettingsUtil.getString("ReceiptGeneralInfoPane.PickUp"));

	private JRadioButton shipToRadio = new JRadioButton(CompanySettingsUtil.getString("CashRegisterUI.ShipToID"));

	public ReceiptGeneralInfoPane(AbstractReceiptUI parent) {
		super(parent);

		init();
		// Button sizes are set each time the window is shown, for all four pickers.
		parent.addComponentListener(new ComponentAdapter() {

			public void componentShown(ComponentEvent e) {
				setButtonSize(ReceiptGeneralInfoPane.this.txtPart.getButton());
				setButtonSize(ReceiptGeneralInfoPane.this.txtCustomerId.getButton());
				setButtonSize(ReceiptGeneralInfoPane.this.txtBillToID.getButton());
				setButtonSize(ReceiptGeneralInfoPane.this.txtShipToID.getButton());
			}
		});
	}

	private void init() {		
		setLayout(new BorderLayout());
		add(centerPane, BorderLayout.CENTER);
		add(txtPart,  BorderLayout.EAST);
		centerPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		// The group keeps pick-up and ship-to mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(pickUpRadio);
		group.add(shipToRadio);

		JPanel radioPane = new JPanel();
		radioPane.setLayout(new BorderLayout());
		radioPane.setBorder(null);
		radioPane.add(pickUpRadio, BorderLayout.WEST);		
		radioPane.add(new JLabel(" "),BorderLayout.CENTER);
		radioPane.add(shipToRadio, BorderLayout.EAST);

		centerPane.add(txtCustomerId, "0,0,1,0");
		centerPane.add(txtBillToID, "2,0,3,0");
		// Built here so the radio-button panel serves as its caption. This instance is the one
		// placed in the layout and given the listeners below.
		txtShipToID = new AddressBrowserTextFieldAndPickPane(true, Constant.CVAddressType.CUSTOMER, true, radioPane);
		centerPane.add(txtShipToID, "4,0,5,0");
		centerPane.add(new JLabel(CompanySettingsUtil.getString("CashRegisterUI.Part")), "6,0");

		// Neither address field accepts typing; their text is set by code.
		txtShipToID.getTxtTextField().setEditable(false);
		txtBillToID.getTxtTextField().setEditable(false);

		shipToRadio.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				changeShipTo();
			}

		});
		pickUpRadio.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				changeTax(true);
			}

		});
		txtShipToID.getTxtTextField().getDocument().addDocumentListener(new DocumentListener() {

			// Changes retax only while ship-to is selected. Removals are ignored, so clearing the
			// field alone does not retax.
			public void changedUpdate(DocumentEvent e) {
				if (shipToRadio.isSelected()) {
					txtShipToID.revalidate();
					changeTax(false);
				}
			}

			public void insertUpdate(DocumentEvent e) {
				if (shipToRadio.isSelected()) {
					txtShipToID.revalidate();
					changeTax(false);
				}
			}

			public void removeUpdate(DocumentEvent e) {
			}

		});

	}


	private void changeTax(final boolean pickUp) {
		// Deferred to the event thread, so it runs after the click or document change that
		// triggered it has finished.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				String id = pickUp ? parent.getPosVO().getCustomerID() : txtShipToID.getText();
				// The rate is looked up before the zip-code check but used only when that check
				// passes.
				BigDecimal taxRate = PosUtil.checkTaxExistent(parent, id);
					if (!PosUtil.hasZipCodeTax(id)) {
						// When even the POS customer ID has no zip-code tax there is no fallback
						// left, so the form is disposed.
						if (id.equals(parent.getPosVO().getCustomerID()))
							parent.dispose();
						else// no tax for the ship-to address: fall back to pick-up, firing its listener
							pickUpRadio.doClick();
						return;
					}
				parent.changeTax(taxRate);
			}

		});
	}

	private void changeShipTo() {
		String shipTo = txtShipToID.getText();
		// An empty field is filled from the customer's ship-to, or from the customer ID when
		// ship-to is blank after trimming. For example, a ship-to of " " gives the ID.
		if (shipTo == null || "".equals(shipTo)) {
			shipTo = parent.getCustomerVO().getShipTo();
			if (shipTo == null || "".equals(shipTo.trim())) {
				txtShipToID.setText(parent.getCustomerVO().getId());
			} else {
				txtShipToID.setText(parent.getCustomerVO().getShipTo());
			}
		}
		changeTax(false);
	}

	protected void setAddrInfo(CustomerVendorAddressVO customerVO) {
		// Only the exact empty string is replaced by the customer ID; a value of spaces is copied
		// as it is.
		txtShipToID.setText("".equals(customerVO.getShipTo()) ? customerVO.getId() : customerVO.getShipTo());
		txtBillToID.setText("".equals(customerVO.getBillTo()) ? customerVO.getId() : customerVO.getBillTo());
		// doClick fires the pick-up listener, so tax is recomputed for the POS customer whenever
		// address info is loaded.
		pickUpRadio.doClick();
	}

	public void beforeAddReceipt(RunningAccountOrderVO raVO) {
		raVO.setSalesman(PosUtil.getCashier());
		raVO.setSalesDate(new Date());
		raVO.setCustomerId(txtCustomerId.getText());
		// Pick-up orders ship to the POS's own customer ID instead of the ship-to field.
		if (pickUpRadio.isSelected()) {
			raVO.setShipTo(parent.getPosVO().getCustomerID());
		} else {
			raVO.setShipTo(txtShipToID.getText());
		}
		raVO.setBillTo(txtBillToID.getText());
	}

	protected void initData(CustomerVendorAddressVO customerVO) {
		super.initData(customerVO);
		
	}

}
