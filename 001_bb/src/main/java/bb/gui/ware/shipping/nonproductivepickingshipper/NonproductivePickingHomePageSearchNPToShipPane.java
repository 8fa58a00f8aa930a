/*
 * Offers a single text field search for nonproductive pickings that still need shipping,
 * pre-filled with ClientUtil.getSearchPrefixWithYear("N"). On search it returns a
 * NonproductivePickingShipListUI that copies the text into its own search box and asks the server
 * for pickings with status "OPEN", leaving every other filter empty or null. The count and the
 * page query send the same filter values, so paging totals match the rows shown.
 */
package bb.gui.ware.shipping.nonproductivepickingshipper;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;

/**
 * The Home Page to search by NonproductivePicking Number for an item that is to ship.
 *
 */
public class NonproductivePickingHomePageSearchNPToShipPane extends
		HomePageSingleTextFieldSearchPane {

	/**
	 * Constructor
	 */
	public NonproductivePickingHomePageSearchNPToShipPane() {
        // The true argument goes to HomePageSingleTextFieldSearchPane; its meaning is defined
        // there.
        super(WareHouseUtil.getString("NonproPickingHomePageSearchByNonproPickingPane.2SearchNonproPicking"), true);
		getTextField().setText(ClientUtil.getSearchPrefixWithYear("N"));
	}

	/**
	 * @param input
	 *            the input string
	 * @return <code>ClientUI</code> the UI to display the result.
	 * @throws ServerActionException
	 */
	@Override
	protected ClientUI getSearchResultUI(final String input) throws ServerActionException {
        NonproductivePickingShipListUI list = new NonproductivePickingShipListUI() {
            {
                // The instance initializer runs when the list is created, so its search box
                // already shows the text that was searched.
                getOperationPane().setSearchText(input);
            }

            // These filter values must stay the same as in queryFromServer, or the total and the
            // pages will disagree.
            @Override
            public int getTotalCount() throws ServerActionException {
                // get NonproductivePicking list
                return WarehouseServerActionManager.getInstance().getNonproductivePickingsCount(
                        input, "OPEN", "", "", null, null,"");
            }

            @Override
            public Collection queryFromServer(int firstIndex, int maxLength)
                    throws ServerActionException {
                // get NonproductivePicking lists
                return WarehouseServerActionManager.getInstance().findNonproductivePickings(input,
                        "OPEN", "", "", null, null, "", firstIndex, maxLength);
            }

            @Override
            public String getHeaderTitle() {
                return WareHouseUtil.getString("NonproPickingHomePageSearchByNonproPickingPane.2SearchNonproPicking");
            }
        };

        return list;

	}

}
