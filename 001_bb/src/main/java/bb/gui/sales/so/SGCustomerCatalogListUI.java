package bb.gui.sales.so;

import bb.common.SGPartCatalogResult;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.sales.SalesUtil;

/**
 * Paged list of the parts in customers' catalogs; a row opens its customer's catalog and rule
 * (AddCGCustomerPartPane). Subclasses give the search.
 */
public abstract class SGCustomerCatalogListUI extends AbstractListUI {
	private static final long serialVersionUID = 1L;

	@Override
	protected Class getVOClass() {
		return SGPartCatalogResult.class;
	}

	@Override
	public String getHeaderTitle() {
		return SalesUtil.getString("SGCustomerCatalogHomePage.SearchSGCustomerCatalog");
	}

	@Override
	protected AbstractActionManager createActionManager() {
		return new AbstractActionManager(this) {
			protected ClientUI getDetailUI(Object vo) throws ServerActionException {
				AddCGCustomerPartPane ui = new AddCGCustomerPartPane();
				// A row opens the pane for its own customer id.
				ui.setVO(((SGPartCatalogResult) vo).getCustID());
				return ui;
			}

			protected ClientUI getAddUI() {
				AddCGCustomerPartPane ui = new AddCGCustomerPartPane();
				// The add pane is preset with the searched customer only when that is not blank
				// after trimming.
				Object customer = getCacheCustomer();
				if (customer != null && !customer.toString().trim().isEmpty())
					ui.setVO(customer.toString().trim());
				return ui;
			}
		};
	}

	/** The customer searched for, when the search pane gave one. */
	private Object getCacheCustomer() {
		// Any runtime error while reading the first search value, such as a search pane that has
		// none, is taken as no customer.
		try {
			return getValue(0);
		} catch (RuntimeException ex) {
			return null;
		}
	}
}
