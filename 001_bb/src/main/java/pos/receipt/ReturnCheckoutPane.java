/*
 * Builds the tabbed checkout area for a return. It starts with only a cash tab, and
 * setPaymentForReturn replaces everything with either the cash tab or the invoice tab alone. A
 * change listener adds the remarks tab whenever the invoice tab is selected and drops it when
 * another payment tab is selected, so remarks sit only beside an invoice payment. When the receipt
 * is saved, beforeAddReceipt passes the order to the active payment tab, and also to the remarks
 * tab for invoices.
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

/**
 * This is the checkout pane for returns
 * 
 * 
 */
public class ReturnCheckoutPane extends AbstractCheckoutPane {
	private AbstractPaymentTab cashTab = null;
	private AbstractPaymentTab invoiceTab = null;
	private RemarksTab remarksTab = null;
	private AbstractReceiptUI parent;
	
	public ReturnCheckoutPane(AbstractReceiptUI parent) {
		this.parent = parent;
		
		cashTab = new ReturnCashPaymentTab(parent);
		invoiceTab = new InvoicePaymentTab(parent);
		// Only the invoice and remarks tabs are given the POS font size here; the cash tab keeps
		// its own font.
		PosUtil.updateFont(invoiceTab, FreeUtil.getFont(Font.PLAIN, PosUtil.getPosFontSize()));
		invoiceTab.setFont();
		
		remarksTab = new RemarksTab(parent, this);
		PosUtil.updateFont(remarksTab, FreeUtil.getFont(Font.PLAIN, PosUtil.getPosFontSize()));
		init();
	}
	
	private void init() {
		add(cashTab, CompanySettingsUtil.getString("PayableMethodComboBox.CASH"));
		// Keeps the remarks tab in step with whichever tab is selected.
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				checkSelectedPayment();
			}
		});
	}
	
	private void checkSelectedPayment() {
		Component component = getSelectedComponent();
		// Selecting the remarks tab itself is excluded, so remarks are removed only when a
		// different payment tab is selected and remarks are present.
		if (component instanceof InvoicePaymentTab) {
			add(remarksTab, CompanySettingsUtil.getString("ReceiptCheckoutPane.REMARKS"));
		} else if (!(component instanceof RemarksTab) && hasInvoicePane(RemarksTab.class)) {
			remove(remarksTab);
		}
	}

	protected void setPaymentForReturn(boolean invoicePayment) {
		// Clears every tab, remarks included, so exactly one payment tab is left afterwards.
		removeAll();
		if (invoicePayment) {
			add(invoiceTab, CompanySettingsUtil.getString("PayableMethodComboBox.INVOICE"));
		} else {
			add(cashTab, CompanySettingsUtil.getString("PayableMethodComboBox.CASH"));
		}
	}

	protected void setSelectPayment(boolean val) {
	}

	public void clearData() {
		cashTab.clearData();
		if (invoiceTab != null) {
			invoiceTab.clearData();
		}
		remarksTab.clearData();
		// Resets to the cash-only layout, the same state as right after construction.
		setPaymentForReturn(false);
	}
	
	/**
	 * Only the selected payment tab, or the invoice tab while remarks are selected, writes into
	 * the order; remarks are written only with an invoice payment.
	 */
	public void beforeAddReceipt(RunningAccountOrderVO raVO) {
		Component selected = getSelectedComponent();
		// The remarks tab is not a payment tab, and it is only shown next to the invoice tab, so
		// the invoice tab stands in for it.
		if (selected instanceof RemarksTab) {
			selected = invoiceTab;
		}
		if (selected instanceof AbstractPaymentTab) {
			AbstractPaymentTab tab = (AbstractPaymentTab)selected;
			tab.beforeAddReceipt(raVO);
			if (tab instanceof InvoicePaymentTab) {
				remarksTab.beforeAddReceipt(raVO);
			}
		}
	}

	public void setTabFocus() {
		if (getSelectedComponent() instanceof AbstractPaymentTab) {
			AbstractPaymentTab tab = (AbstractPaymentTab) getSelectedComponent();
			tab.enterKeyEvent();
		}
	}
	
	public void setContactFocus() {
		// Acts only while the invoice tab is in the pane, that is after setPaymentForReturn(true).
		if (hasInvoicePane(InvoicePaymentTab.class)) {
			invoiceTab.enterKeyEvent();
		}
	}
}
