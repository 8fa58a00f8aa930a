/*
 * Rebuilds a one-column panel of labels from the totals the list hands over, one label per
 * AccountingTotalMoneyResult, worded for invoices or credit memos by the flag set at construction.
 */
package bb.gui.acc.ar;

import java.awt.GridLayout;
import java.util.Collection;

import javax.swing.JLabel;

import bb.common.AccountingTotalMoneyResult;
import bb.gui.ClientUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ListUIInfoPane;

/**
 * The totals under a list of invoices (or credit memos), one line per currency: net, tax and
 * grand total (AccountingTotalMoneyResult).
 */
public class ARInvoiceByDateListUIInfoPane extends ListUIInfoPane {
	private static final long serialVersionUID = 1L;

	private final boolean isAR;

	public ARInvoiceByDateListUIInfoPane(boolean isAR) {
		// GridLayout(0, 1) allows any number of rows in one column, so each currency's line stacks
		// under the last.
		super.setLayout(new GridLayout(0, 1));
		this.isAR = isAR;
	}

	@Override
	public void setData(Object data) {
		// The old lines are removed first, so each call replaces the totals; data that is not a
		// Collection leaves the pane empty.
		removeAll();
		if (data instanceof Collection) {
			for (Object o : (Collection<?>) data) {
				AccountingTotalMoneyResult total = (AccountingTotalMoneyResult) o;
				add(new JLabel(AccountingUtil.getString(isAR ? "ARInvoiceByDateListUIInfoPane.Total"
						: "ARInvoiceByDateListUIInfoPane.CreditTotal", new Object[] { total.getCurrency(),
						ClientUtil.getNumberString(total.getTotalNet()), ClientUtil.getNumberString(total.getTotalTax()),
						ClientUtil.getNumberString(total.getGrandTotal()) })));
			}
		}
		revalidate();
		repaint();
	}
}
