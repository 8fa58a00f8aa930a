/*
 * setVO stores the agent, writes the header from the customer, company unit and currency, loads
 * the invoices into the table and computes both totals. After that, ticking or unticking a row
 * recomputes the totals through the listener on the table's data box. getSelectedInvoices and
 * getAgent let the caller read back the ticked invoices and the run's agent.
 */
package pos.report;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import bb.common.AccountReceivableInfoWithPrepayResult;
import bb.common.ArPaymentRunItemAgent;
import bb.gui.ClientUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.BigDecimalwithTwoRenderer;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import calralia.ElementAttribute;

/**
 * The AR payment run of one customer: the customer's open invoices due in the period, to tick for
 * payment, with the total due of the ticked ones and of all.
 */
public class ARPaymentRunByCustomerIDUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	private final ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|close");
	private final HyperElementTable table = new HyperElementTable();
	private final JLabel lbCustomer = new JLabel();
	private final JTextField txtSelected = new DisplayTextField();
	private final JTextField txtTotal = new DisplayTextField();
	private ArPaymentRunItemAgent agent;

	public ARPaymentRunByCustomerIDUI() {
		setTitle(AccountingUtil.getString("ARPaymentRunByCustomerID.ARPaymentRunByCustomerID"));
		setLayout(new BorderLayout());
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// The check column is registered under HyperElementTable.CHECK_COLUMN, the name the
		// property listener below matches to detect ticks.
		attributes.add(HyperElementTable.createClientProperty(HyperElementTable.CHECK_COLUMN, "", true, Boolean.class));
		attributes.add(column("arNumber", "ARNumber", new LeftRenderer()));
		attributes.add(column("invoiceDate", "InvoiceDate", new DateRenderer()));
		attributes.add(column("dueDate", "DueDate", new DateRenderer()));
		attributes.add(column("currency", "Currency", new LeftRenderer()));
		attributes.add(column("grandTotal", "GrandTotal", new BigDecimalwithTwoRenderer()));
		attributes.add(column("paid", "Paid", new BigDecimalwithTwoRenderer()));
		attributes.add(column("due", "Due", new BigDecimalwithTwoRenderer()));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		table.setEditable(true);
		// Only changes whose property name ends with the check column's name recompute the totals;
		// edits to other properties do not.
		table.getDataBox().addElementPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().endsWith(HyperElementTable.CHECK_COLUMN))
					updateTotals();
			}
		});
		JPanel centerPane = new JPanel(new BorderLayout(0, 6));
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		centerPane.add(lbCustomer, BorderLayout.NORTH);
		centerPane.add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel totals = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		totals.add(new JLabel(AccountingUtil.getString("ARPaymentRunByCustomerIDUI.SelectedTotal")));
		totals.add(txtSelected);
		totals.add(new JLabel(AccountingUtil.getString("ARPaymentRunByCustomerIDUI.Total")));
		totals.add(txtTotal);
		txtSelected.setColumns(10);
		txtTotal.setColumns(10);
		centerPane.add(totals, BorderLayout.SOUTH);
		add(centerPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		ClientUtil.setupWindow(this);
	}

	private static ElementAttribute column(String property, String key, javax.swing.table.TableCellRenderer renderer) {
		// Each data column binds to the property "bb2." plus the name, and its header is the text
		// of ARPaymentRunByCustomerIDUI. plus the key.
		return HyperElementTable.createClientProperty("bb2." + property,
				AccountingUtil.getString("ARPaymentRunByCustomerIDUI." + key), false, renderer);
	}

	/**
	 * Shows the run: [0] the invoices (AccountReceivableInfoWithPrepayResult), [1] the
	 * ArPaymentRunItemAgent, [2] the company unit, [3] the currency.
	 */
	@SuppressWarnings("unchecked")
	public void setVO(Object[] vo) {
		// vo[1] must be an ArPaymentRunItemAgent, or the cast fails. The customer shown is the
		// first of its included ids, or empty when there are none.
		agent = (ArPaymentRunItemAgent) vo[1];
		String customer = agent.getIncludeVendorId() == null || agent.getIncludeVendorId().length == 0 ? ""
				: agent.getIncludeVendorId()[0];
		lbCustomer.setText(AccountingUtil.getString("ARHomePageByDateSearchPane.CustomerID") + ": " + customer
				+ "   " + AccountingUtil.getString("ARAddPaymentRunPane.CompanyUnit") + ": " + vo[2] + "   "
				+ AccountingUtil.getString("ARHomePageByDateSearchPane.Currency") + ": " + vo[3]);
		table.installTableData(vo[0]);
		// Totals are computed right after loading, so both fields show values before any row is
		// ticked.
		updateTotals();
	}

	/** The invoices ticked for payment. */
	@SuppressWarnings("unchecked")
	public Collection<AccountReceivableInfoWithPrepayResult> getSelectedInvoices() {
		return table.getSelectedObjects();
	}

	public ArPaymentRunItemAgent getAgent() {
		return agent;
	}

	/**
	 * Both sums add each invoice's Due, with null taken as zero: the total covers every row and
	 * the selected sum only the ticked ones. For example, dues of 100.00, 50.00 and null with the
	 * first ticked give 100.00 selected and 150.00 in total.
	 */
	private void updateTotals() {
		BigDecimal selected = BigDecimal.ZERO, total = BigDecimal.ZERO;
		// Every row is cast to AccountReceivableInfoWithPrepayResult, so the table must hold only
		// that type.
		for (Object o : table.getAllObjectToList()) {
			BigDecimal due = ((AccountReceivableInfoWithPrepayResult) o).getDue();
			total = total.add(due == null ? BigDecimal.ZERO : due);
		}
		for (AccountReceivableInfoWithPrepayResult ar : getSelectedInvoices())
			selected = selected.add(ar.getDue() == null ? BigDecimal.ZERO : ar.getDue());
		txtSelected.setText(ClientUtil.getNumberString(selected, 2));
		txtTotal.setText(ClientUtil.getNumberString(total, 2));
	}

	@Override
	public JButton getDefaultButton() {
		return buttonPane.getCloseButton();
	}
}
