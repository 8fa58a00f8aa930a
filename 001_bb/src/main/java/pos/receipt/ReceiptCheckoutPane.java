/*
 * Tabbed checkout pane for receipts with cash, check, credit card and invoice tabs, plus a remarks
 * tab that appears only alongside invoicing. A change listener adds the remarks tab when the
 * invoice tab is selected and removes it when another payment tab is chosen; selecting remarks
 * itself leaves it in place. beforeAddReceipt lets the selected tab write its payment into the
 * order, with remarks adding comments and notes after an invoice. showInvoiceTab hides or re-adds
 * the invoice tab per customer, and setSelectPayment re-adds it before selecting it.
 */
package pos.receipt;

import bb.common.RunningAccountOrderVO;
import bb.gui.company.CompanySettingsUtil;

import free.FreeUtil;

import java.awt.Component;
import java.awt.Font;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pos.PosUtil;

public class ReceiptCheckoutPane extends AbstractCheckoutPane {

	private ReceiptCashPaymentTab cashTab = null;

	private CheckPaymentTab checkTab = null;

	private CreditCardPaymentTab cardTab = null;

	private InvoicePaymentTab invoiceTab = null;

	private RemarksTab remarksTab = null;

	private AbstractReceiptUI parent;

	public ReceiptCheckoutPane(AbstractReceiptUI parent) {

		this.parent = parent;
		cashTab = new ReceiptCashPaymentTab(parent);
		checkTab = new CheckPaymentTab(parent);
		cardTab = new CreditCardPaymentTab(parent);
		invoiceTab = new InvoicePaymentTab(parent);
		// Only the invoice and remarks tabs get the POS font size here; the other tabs keep their
		// own fonts.
		PosUtil.updateFont(invoiceTab, FreeUtil.getFont(Font.PLAIN, PosUtil.getPosFontSize()));
		invoiceTab.setFont();
		remarksTab = new RemarksTab(parent, this);
		PosUtil.updateFont(remarksTab, FreeUtil.getFont(Font.PLAIN, PosUtil.getPosFontSize()));
		init();
	}

	private void init() {
		// The remarks tab is not added here; checkSelectedPayment adds it once the invoice tab is
		// selected.
		add(cashTab, CompanySettingsUtil.getString("PayableMethodComboBox.CASH"));
		add(checkTab, CompanySettingsUtil.getString("PayableMethodComboBox.CHECK"));
		add(cardTab, CompanySettingsUtil.getString("PayableMethodComboBox.CREDITCARD"));
		add(invoiceTab, CompanySettingsUtil.getString("PayableMethodComboBox.INVOICE"));
		addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {

				checkSelectedPayment();
			}
		});

	}

	private void checkSelectedPayment() {
		Component component = getSelectedComponent();
		if (component instanceof InvoicePaymentTab) {
			add(remarksTab, CompanySettingsUtil.getString("ReceiptCheckoutPane.REMARKS"));
		} else {
			// Selecting remarks must not remove it, since that would drop the tab the user just
			// opened.
			if (!(component instanceof RemarksTab)) {
				if (hasInvoicePane(RemarksTab.class))
					this.remove(remarksTab);
			}
		}
	}

	/**
	 * With false, the invoice tab is re-added if showInvoiceTab removed it, so that it can be
	 * selected.
	 */
	protected void setSelectPayment(boolean selectCash) {
		if (selectCash) {
			setSelectedComponent(cashTab);
		} else {
			if (!hasInvoicePane(InvoicePaymentTab.class))
				add(invoiceTab, CompanySettingsUtil.getString("PayableMethodComboBox.INVOICE"));
			setSelectedComponent(invoiceTab);
		}

	}

	public void clearData() {
		cashTab.clearData();
		checkTab.clearData();
		cardTab.clearData();
		invoiceTab.clearData();
		remarksTab.clearData();
	}

	public void beforeAddReceipt(RunningAccountOrderVO raVO) {
		// With the remarks tab selected, the invoice tab it belongs to writes the payment.
		Component selected = getSelectedComponent();
		if (selected instanceof RemarksTab) {
			selected = invoiceTab;
		}
		if (selected instanceof AbstractPaymentTab) {
			AbstractPaymentTab tab = (AbstractPaymentTab) selected;
			tab.beforeAddReceipt(raVO);
			// Comments and notes are written only for invoice payments, after the invoice tab's
			// own fields.
			if (tab instanceof InvoicePaymentTab) {
				remarksTab.beforeAddReceipt(raVO);
			}
		}

	}

	public void showInvoiceTab(boolean isShow) {
		if (isShow) {
			// Showing the tab for a customer first clears the invoice data and remarks left from
			// the previous customer.
			invoiceTab.clearDataWhenChangeCustomer();
			remarksTab.clearData();
			if (!hasInvoicePane(InvoicePaymentTab.class)) {
				add(invoiceTab, CompanySettingsUtil.getString("PayableMethodComboBox.INVOICE"));
			}
		} else {
			if (hasInvoicePane(InvoicePaymentTab.class))
				this.remove(invoiceTab);
		}
	}

	/**
	 * Moves the focus into the invoice tab when it is present.
	 */
	public void setContactFocus() {
		// When the invoice tab has been removed, focus stays where it is.
		if (hasInvoicePane(InvoicePaymentTab.class)) {
			invoiceTab.enterKeyEvent();
		}
	}
	
	@Override
	public void showSignPaneOnCashPaymentTab(boolean show) {
		
		// Scans the children for the cash tab and stops at the first match; nothing happens if
		// none is present.
		Component[] componnets = getComponents();
		for (int i = 0; i < componnets.length; i++) {
			
			if(componnets[i] instanceof ReceiptCashPaymentTab){				
				ReceiptCashPaymentTab tab = (ReceiptCashPaymentTab) componnets[i];
				tab.showSignPaneOnCashPaymentTab(show);
				break;
			}			
		}
		
	}
}
