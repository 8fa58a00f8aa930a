/*
 * Collects a customer and a from/to date range, with the from date defaulting to the first day of
 * the current month, and opens a sales-tax list built on them. The anonymous list reads the three
 * fields by index on every query. The row count, each fetched page and the totals pane therefore
 * all use the same customer and dates, and the totals come from findARTotalMoneyByDate.
 */
package bb.gui.acc.ar;

import java.util.Collection;
import java.util.Date;

import javax.swing.JComponent;

import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

/**
 * The search of the sales tax charged on AR invoices: by customer and invoice date.
 */
public class ARSalesTaxSearchPane extends HomePageMultiRowSearchPane {
	private static final long serialVersionUID = 1L;

	public ARSalesTaxSearchPane() {
		super(new String[] { AccountingUtil.getString("ARSalesTaxSearchPane.Customer"),
				GeneralUtil.getString("General.FromDateSemicolon"), GeneralUtil.getString("General.ToDateSemicolon") },
				new JComponent[] { new AddressBrowserPickPane(Constant.CVAddressType.CUSTOMER),
						new JDatePicker(ClientUtil.getMonthFirstDay()), new JDatePicker() },
				AccountingUtil.getString("ARSalesTaxSearchPane.Title"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		return new ARSalesTaxListUI() {
			private static final long serialVersionUID = 1L;

			// The indices follow the component order in the constructor: 0 is the customer, 1 the
			// from date and 2 the to date. Reordering the components means changing these.
			private String getCustomer() {
				return (String) getValue(0);
			}

			private Date getFrom() {
				return (Date) getValue(1);
			}

			private Date getTo() {
				return (Date) getValue(2);
			}

			public String getHeaderTitle() {
				return AccountingUtil.getString("ARSalesTaxSearchPane.Title");
			}

			public int getTotalCount() throws ServerActionException {
				return AccountingServerActionManager.getInstance().getSalesTaxListCount(getCustomer(), getFrom(), getTo());
			}

			// Returns one page of rows that starts at firstIndex and holds at most maxLength rows.
			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return AccountingServerActionManager.getInstance().findSalesTaxList(getCustomer(), getFrom(), getTo(),
						firstIndex, maxLength);
			}

			public Object getInfoPaneData() throws ServerActionException {
				return AccountingServerActionManager.getInstance().findARTotalMoneyByDate(true, "", getCustomer(), false,
						getFrom(), getTo());
			}
		};
	}
}
