/*
 * Read-only summary panel for a receipt order: a titled grid of twelve label/value pairs above
 * three address panes for customer, ship-to and bill-to. setVO copies the order's fields into the
 * display fields. It enables the sales-order and invoice browse buttons only when those numbers
 * are present. Each browse button switches to the main UI and opens the referenced sales order,
 * RMA or AR invoice.
 */
package pos.receipt.ro;

import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.acc.ar.ARInvoiceActionManager;
import bb.gui.addr.cv.CVAddressActionManager;
import bb.gui.base.OrderAddressPane;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.pur.PurchasingUtil;
import bb.gui.sales.SalesUtil;
import bb.gui.sales.rma.RmaActionManager;
import bb.gui.sales.so.SalesOrderActionManager;
import bb.gui.swing.BooleanTextField;
import bb.gui.swing.BrowserButton;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.NumberDisplayTextField;
import bb.gui.swing.TableLayoutEx;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pos.PosUtil;

/**
 * This is general pane for RO
 * 
 * 
 */
public class ReceiptOrderGeneralPane extends JPanel {
	private JTextField txtReceiptNumber = new DisplayTextField();
	private JTextField txtAdate = new DisplayTextField();
	private JTextField txtSalesman = new DisplayTextField();
	private JTextField txtPayableMethod = new DisplayTextField();
	private JTextField txtTaxExemptNumber = new DisplayTextField();
	private JTextField txtTaxRate = new NumberDisplayTextField();
	/**
	 * Shows the order's return flag as a boolean value rather than as text.
	 */
	private BooleanTextField txtCheckReturn = new BooleanTextField();
	private JTextField txtSalesOrder = new DisplayTextField();
	private JTextField txtInvoiceNumber = new DisplayTextField();
	private JTextField txtCheckNumber = new DisplayTextField();
	private JTextField txtCreditCard = new DisplayTextField();
	private JTextField txtContact = new DisplayTextField();
	private OrderAddressPane customerPane = new OrderAddressPane();
	private OrderAddressPane billToPane = new OrderAddressPane();
	private OrderAddressPane shipToPane = new OrderAddressPane();
	/**
	 * Browse buttons beside the sales order and invoice fields; setVO sets their enabled state for
	 * each order.
	 */
	private BrowserButton btnSO = new BrowserButton();
	private BrowserButton btnInvoice = new BrowserButton();
	// -2.0 = preferred size, -1.0 = fill
	private JPanel topPane = new JPanel(new TableLayoutEx(
			new double[] { -2.0, -1.0,
					-2.0, -1.0,
					-2.0, -1.0,
					-2.0, -1.0 },
			new double[] { -2.0, -2.0,
					-2.0 }, 5, 0));
	/**
	 * Holds the three address panes side by side with 5-pixel gaps, in the order customer,
	 * ship-to, bill-to.
	 */
	private JPanel addrPane = new JPanel(new GridLayout(1, 3, 5, 0));

	public ReceiptOrderGeneralPane() {
		init();
	}

	private void init() {
		// Each browse button sits at the east edge, and its number field fills the rest.
		JPanel soPane = new JPanel(new BorderLayout());
		btnSO.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				btnSO_actionPerformed();
			}
		});
		soPane.add(btnSO, BorderLayout.EAST);
		soPane.add(txtSalesOrder, BorderLayout.CENTER);

		JPanel invoicePane = new JPanel(new BorderLayout());
		btnInvoice.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				btnInvoice_actionPerformed();
			}
		});
		invoicePane.add(btnInvoice, BorderLayout.EAST);
		invoicePane.add(txtInvoiceNumber, BorderLayout.CENTER);

		// Pads 10 pixels on the top, left and right, with none at the bottom.
		setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		topPane.setBorder(ClientUtil.createTitleBorder(PurchasingUtil
				.getString("PurchaseOrderUIGeneralPane.GeneralInformation"),
				new Insets(0, 10, 0, 10)));
		// Grid cells are addressed as column,row. Columns 0, 2, 4 and 6 hold labels and columns 1,
		// 3, 5 and 7 hold values, across rows 0 to 2.
		topPane.add(
				new JLabel(CompanySettingsUtil
						.getString("ReceiptOrderDetailUI.ReceipNumber")),
				"0,0");
		topPane.add(txtReceiptNumber, "1,0");
		topPane.add(new JLabel(CompanySettingsUtil
				.getString("ReceiptOrderDetailUI.SalesDate")), "0,1");
		topPane.add(txtAdate, "1,1");
		topPane.add(new JLabel(CompanySettingsUtil
				.getString("ReceiptOrderDetailUI.Salesman")), "0,2");
		topPane.add(txtSalesman, "1,2");

		topPane.add(
				new JLabel(CompanySettingsUtil
						.getString("ReceiptOrderDetailUI.TaxRate")), "2,0");
		topPane.add(txtTaxRate, "3,0");
		topPane.add(new JLabel(CompanySettingsUtil
				.getString("ReceiptOrderDetailUI.TaxExemptNumber")), "2,1");
		topPane.add(txtTaxExemptNumber, "3,1");
		topPane.add(new JLabel(CompanySettingsUtil
				.getString("ReceiptOrderDetailUI.CheckReturn")), "2,2");
		topPane.add(txtCheckReturn, "3,2");

		topPane.add(new JLabel(CompanySettingsUtil
				.getString("ReceiptOrderDetailUI.SONumber")), "4,0");
		topPane.add(soPane, "5,0");
		topPane.add(new JLabel(CompanySettingsUtil
				.getString("ReceiptOrderDetailUI.InvoiceNumber")), "4,1");
		topPane.add(invoicePane, "5,1");
		topPane.add(new JLabel(CompanySettingsUtil
				.getString("ReceiptOrderDetailUI.PayableMethod")), "4,2");
		topPane.add(txtPayableMethod, "5,2");

		topPane.add(new JLabel(CompanySettingsUtil
				.getString("ReceiptOrderDetailUI.CheckNumber")), "6,0");
		topPane.add(txtCheckNumber, "7,0");
		topPane.add(new JLabel(CompanySettingsUtil
				.getString("ReceiptOrderDetailUI.CreditCard")), "6,1");
		topPane.add(txtCreditCard, "7,1");
		topPane.add(new JLabel(CompanySettingsUtil
				.getString("ReceiptOrderDetailUI.Contact")), "6,2");
		topPane.add(txtContact, "7,2");

		customerPane.setTitle(SalesUtil
				.getString("SalesOrderUIGeneralPane.CustomerTitle"));
		billToPane.setTitle(SalesUtil
				.getString("SalesOrderUIGeneralPane.BillToTitle"));
		shipToPane.setTitle(SalesUtil
				.getString("SalesOrderUIGeneralPane.ShipToTitle"));
		addrPane.add(customerPane);
		// Ship-to is added before bill-to, so it appears in the middle.
		addrPane.add(shipToPane);
		addrPane.add(billToPane);

		// The grid takes the centre and the address row takes the south edge.
		setLayout(new BorderLayout());
		add(topPane, BorderLayout.CENTER);
		add(addrPane, BorderLayout.SOUTH);
	}

	private void btnSO_actionPerformed() {
		String orderNumber = txtSalesOrder.getText();
		// A blank number does nothing; the button state set by setVO normally rules this case out
		// as well.
		if (orderNumber != null && !"".equals(orderNumber)) {
			PosUtil.switchMainUI();
			// The prefix picks the target: "S1001" opens a sales order, "RMA7" opens an RMA, and
			// any other prefix only switches the main UI.
			if (orderNumber.startsWith("S"))
				SalesOrderActionManager.showSalesOrder(this, orderNumber);
			else if (orderNumber.startsWith("RMA"))
				RmaActionManager.showRma(this, orderNumber);
		}
	}

	private void btnInvoice_actionPerformed() {
		String arNumber = txtInvoiceNumber.getText();
		if (arNumber != null && !"".equals(arNumber)) {
			// Switches to the main UI before opening the AR invoice, as the sales-order button
			// does.
			PosUtil.switchMainUI();
			ARInvoiceActionManager.showARInvoice(this, arNumber);
		}
	}

	public void setVO(RunningAccountOrderVO vo) {
		// Expects a non-null order. Every field is overwritten, so values from a previous order
		// never linger.
		txtReceiptNumber.setText(vo.getRunningAccountOrderNumber());
		txtAdate.setText(ClientUtil.getTimeLocalString(vo.getSalesDate(), false));
		txtSalesman.setText(vo.getSalesman());
		txtTaxRate.setText(ClientUtil.getNumberString(vo.getTaxRate()));
		txtTaxExemptNumber.setText(vo.getDutyFreeNumber());
		txtCheckReturn.setValue(vo.isCheckReturn());
		txtSalesOrder.setText(vo.getSalesOrder());
		// Enabled only for a non-null, non-empty number; both null and "" disable the button.
		btnSO.setEnabled(vo.getSalesOrder() != null
				&& !vo.getSalesOrder().equals(""));
		txtInvoiceNumber.setText(vo.getInvoiceNumber());
		btnInvoice.setEnabled(vo.getInvoiceNumber() != null
				&& !vo.getInvoiceNumber().equals(""));
		// The stored method code becomes a display label through its key. For example, a code CASH
		// looks up "PayableMethodComboBox.CASH", the same key the return checkout uses for its
		// cash tab.
		txtPayableMethod.setText(CompanySettingsUtil
				.getString("PayableMethodComboBox." + vo.getPayableMethod()));
		txtCheckNumber.setText(vo.getCheckNumber());
		txtCreditCard.setText(vo.getCreditCardNumber());
		txtContact.setText(vo.getContact());
		// The customer address comes from the order itself, while ship-to and bill-to are fetched
		// by id on each call.
		customerPane.setVO(vo.getCustomerAddressInfo());
		shipToPane.setVO(CVAddressActionManager
				.getCustomerVendorAddressInfoVO(vo.getShipTo()));
		billToPane.setVO(CVAddressActionManager
				.getCustomerVendorAddressInfoVO(vo.getBillTo()));
	}

}
