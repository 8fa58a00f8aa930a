/*
 * Builds a home-page search form for nonproductive pickings as whole documents, without the part
 * filters of the item search. Seven labels and components are passed as parallel arrays to
 * HomePageMultiRowSearchPane. getSearchResultUI wraps them in an anonymous
 * NonproductivePickingListUI that reads each field by position and sends the values to
 * WarehouseServerActionManager, both for the total count and for paged rows.
 */
package bb.gui.ware.nonproductivePicking;

import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class NonproductivePickingHomePageSearchByNonproPickingPane extends HomePageMultiRowSearchPane {
	public NonproductivePickingHomePageSearchByNonproPickingPane() {
		// Positions fix the indexes used below: 0 NP number, 1 department address, 2 status, 3
		// picking type, 4 project, 5 from date (defaulting to the first day of the month), 6 to
		// date. Changing the order here requires changing the getValue indexes.
		super(new String[] { WareHouseUtil.getString("UWNonproductivePickingGeneralPane.NPNumber"),
				WareHouseUtil.getString("NonproductivePickingAddPane.AddressId"), GeneralUtil.getString("General.StatusColon"),
				WareHouseUtil.getString("UWNonproductivePickingGeneralPane.PickingType"),
				WareHouseUtil.getString("SwapShipperGeneralPane.Project"), GeneralUtil.getString("General.FromDateSemicolon"),
				GeneralUtil.getString("General.ToDateSemicolon"), }, new JComponent[] { new JTextField(),
				new AddressBrowserPickPane(Constant.CVAddressType.DEPARTMENT),
				new GeneralStatusComboBox(new String[] { "ALL", "OPEN", "NOT APPROVED", "CLOSED" }),
				new NonproductivePickingTypeComboBox(true), new JTextField(), new JDatePicker(ClientUtil.getMonthFirstDay()),
				new JDatePicker() }, WareHouseUtil.getString("NonproPickingHomePageSearchByNonproPickingPane.2SearchNonproPicking"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		NonproductivePickingListUI ui = new NonproductivePickingListUI() {
			private String getNpNumber() {
				return (String) getValue(0);
			}

			private String getAddressId() {
				return (String) getValue(1);
			}

			// Index 2 is the status combo built with ALL, OPEN, NOT APPROVED and CLOSED, cast to
			// String for the server call.
			private String getStatus() {
				return (String) getValue(2);
			}

			private String getPickingType() {
				return (String) getValue(3);
			}

			private String getProject() {
				return (String) getValue(4);
			}

			private Date getFromDate() {
				return (Date) getValue(5);
			}

			private Date getToDate() {
				return (Date) getValue(6);
			}

			// The arguments follow the server method's order (status before address), not the
			// form's order.
			public int getTotalCount() throws ServerActionException {
				return WarehouseServerActionManager.getInstance().getNonproductivePickingsCount(getNpNumber(), getStatus(),
						getAddressId(), getPickingType(), getFromDate(), getToDate(), getProject());
			}

			// The same seven filters as the count call plus the page window, so the paging stays
			// consistent with getTotalCount.
			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return WarehouseServerActionManager.getInstance().findNonproductivePickings(getNpNumber(), getStatus(), getAddressId(),
						getPickingType(), getFromDate(), getToDate(), getProject(), firstIndex, maxLength);
			}

			// This overrides getQuickSearchTitle, not getTitle as the item search does. It ignores
			// searchText and returns the fixed form title.
			@Override
			public String getQuickSearchTitle(String searchText) {
				return WareHouseUtil.getString("NonproPickingHomePageSearchByNonproPickingPane.2SearchNonproPicking");
			}

			@Override
			public String getHeaderTitle() {
				return WareHouseUtil.getString("NonproPickingHomePageSearchByNonproPickingPane.2SearchNonproPicking");
			}

		};
		return ui;
	}
}
