/*
 * Home-page search pane with one customer picker. Submitting opens AddCGCustomerPartPane for the
 * customer id entered, after trimming it.
 */
package bb.gui.sales.so;

import javax.swing.JComponent;
import javax.swing.JTextField;

import bb.common.Constant;
import bb.gui.CommonUI;
import bb.gui.base.ClientUI;
import bb.gui.sales.SalesUtil;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

/**
 * The sales home-page pane that opens the part catalog of the customer picked
 * (AddCGCustomerPartPane).
 */
public class SalesOrderHomePageAddSGCustomerPartPane extends HomePageMultiRowSearchPane {
	private static final long serialVersionUID = 1L;

	public SalesOrderHomePageAddSGCustomerPartPane() {
		super(new String[] { SalesUtil.getString("SalesOrderHomePageMonthReportByCustomerID.CustomerID") },
				new JComponent[] { new AddressBrowserPickPane(Constant.CVAddressType.CUSTOMER) },
				SalesUtil.getString("SalesOrderHomePageAddSGCustomerPartPane.2AddCGCustomerPart"));
	}

	@Override
	public ClientUI getSearchResultUI() {
		// Index 0 is the only input passed to the constructor, the AddressBrowserPickPane.
		AddressBrowserPickPane customer = (AddressBrowserPickPane) getInputComponent(0);
		String id = customer.getText().trim();
		// A blank id flags the picker's text field as required and returns null instead of a pane.
		if (id.isEmpty()) {
			CommonUI.showInputRequired(new JTextField[] { customer.getTextField() },
					new String[] { SalesUtil.getString("UWSgCustomerSalesItemUI.CustomerID") });
			return null;
		}
		AddCGCustomerPartPane ui = new AddCGCustomerPartPane();
		// setVO takes the bare id string, as SGCustomerCatalogListUI also passes it.
		ui.setVO(id);
		return ui;
	}
}
