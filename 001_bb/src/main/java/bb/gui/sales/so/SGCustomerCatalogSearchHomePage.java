/*
 * Home-page search pane that takes a customer ID and a catalog choice and opens a customer-catalog
 * list for them. getSearchResultUI returns a list UI whose paged rows and total count both come
 * from the sales server, queried with the customer ID (value 0) and catalog ID (value 1).
 */
package bb.gui.sales.so;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.sales.SalesUtil;
import bb.gui.server.SalesServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Collection;

import javax.swing.JComponent;

public class SGCustomerCatalogSearchHomePage extends HomePageMultiRowSearchPane {

	public SGCustomerCatalogSearchHomePage() {
		super(new String[] { SalesUtil.getString("UWSgCustomerSalesItemUI.CustomerID"),
				SalesUtil.getString("PartCatalogAddPane.CatalogID") }, new JComponent[] { new AddressBrowserPickPane(), new CatalogIDIncludeAllComboBox() },
				SalesUtil.getString("SGCustomerCatalogHomePage.SearchSGCustomerCatalog"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		SGCustomerCatalogListUI ui = new SGCustomerCatalogListUI() {

			// The catalog ID is the text before the first colon of the chosen item, e.g. "C1:Main"
			// gives "C1"; no colon, or one at the start, gives an empty string.
			private String getCatalog() {
				String catalog = (String) getValue(1);
				String catalogID = "";
				if (catalog.indexOf(":") > 0) {
					catalogID = catalog.substring(0, catalog.indexOf(":"));
				}
				return catalogID;
			}

			// Server errors are shown to the user and give null instead of a page.
			public Collection getData(int firstIndex, int maxLength) {
				try {
					return SalesServerActionManager.getInstance().findSGPartCatalogResultsforCustomerID((String) getValue(0), getCatalog(), firstIndex, maxLength);
				}
				catch (ServerActionException e) {
					ClientUtil.showException(e);
				}
				return null;
			}

			@Override
			public int getTotalCount() throws ServerActionException {
				return SalesServerActionManager.getInstance().getSGPartCatalogResultsforCustomerIDCount((String) getValue(0), getCatalog());
			}

			@Override
			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return getData(firstIndex, maxLength);
			}
		};

		return ui;
	}
}
