/*
 * Builds a home-page search form for nonproductive picking items and turns its field values into a
 * paged result list. The constructor passes parallel arrays of labels and input components to
 * HomePageMultiRowSearchPane, so an entry's position in the arrays is its field index.
 * getSearchResultUI returns an anonymous NonproductivePickingItemListUI whose private accessors
 * read those fields by index through getValue and pass them to WarehouseServerActionManager for
 * the total count and for each page of rows. Reordering or inserting an entry in either array
 * means renumbering every getValue index below.
 */
package bb.gui.ware.nonproductivePicking;

import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.base.PartFromComboBox;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class NonproductivePickingHomePageSearchByNonproPickingItemPane extends HomePageMultiRowSearchPane {
	public NonproductivePickingHomePageSearchByNonproPickingItemPane() {
		// The ten labels pair by position with the ten components. Index 0 is the NP number, 1–3
		// the part number, type and origin, 4 the department address, 5 the status, 6 the picking
		// type, 7 the project, and 8–9 the date range. The from date defaults to
		// ClientUtil.getMonthFirstDay(). The last argument is the pane title, reused by the result
		// UI.
		super(new String[] { WareHouseUtil.getString("UWNonproductivePickingGeneralPane.NPNumber"),
				EngineeringUtil.getString("PartHomePageSearchPane.Part_Number"),
				EngineeringUtil.getString("PartHomePageSearchPane.Part_Type"),
				WareHouseUtil.getString("WorkOrderItemPartDetailUI.PartFrom"),
				WareHouseUtil.getString("NonproductivePickingAddPane.AddressId"), GeneralUtil.getString("General.StatusColon"),
				WareHouseUtil.getString("UWNonproductivePickingGeneralPane.PickingType"),
				WareHouseUtil.getString("SwapShipperGeneralPane.Project"), GeneralUtil.getString("General.FromDateSemicolon"),
				GeneralUtil.getString("General.ToDateSemicolon"), }, new JComponent[] { new JTextField(),
				new PartNumberBrowsePane(),
				new PartTypeWithAllComboBox(), new PartFromComboBox(),
				new AddressBrowserPickPane(Constant.CVAddressType.DEPARTMENT),
				new GeneralStatusComboBox(new String[] { "ALL", "OPEN", "NOT APPROVED", "CLOSED" }),
				new NonproductivePickingTypeComboBox(true), new JTextField(), new JDatePicker(ClientUtil.getMonthFirstDay()),
				new JDatePicker() }, WareHouseUtil.getString("NonproPickingHomePageSearchByNonproPickingItemPane.2SearchNonproPickingItem"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		// The accessors call getValue each time a query runs, so field values are read then rather
		// than captured when this UI is created.
		NonproductivePickingItemListUI ui = new NonproductivePickingItemListUI() {
			// The casts rely on indexes 0–7 yielding String and 8–9 yielding Date; a component
			// that returns another type at that index fails with ClassCastException.
			private String getNpNumber() {
				return (String) getValue(0);
			}

			private String getPartNumber() {
				return (String) getValue(1);
			}

			private String getPartType() {
				return (String) getValue(2);
			}

			private String getPartFrom() {
				return (String) getValue(3);
			}

			private String getAddressId() {
				return (String) getValue(4);
			}

			private String getStatus() {
				return (String) getValue(5);
			}

			private String getPickingType() {
				return (String) getValue(6);
			}

			private String getProject() {
				return (String) getValue(7);
			}

			private Date getFromDate() {
				return (Date) getValue(8);
			}

			private Date getToDate() {
				return (Date) getValue(9);
			}

			// The server call takes the filters in a different order from the form (status and
			// address come before the part fields), so the arguments must be matched by name, not
			// by index.
			public int getTotalCount() throws ServerActionException {
				return WarehouseServerActionManager.getInstance().getNonproductivePickingItemResultsCount(getNpNumber(), getStatus(),
						getAddressId(), getPickingType(), getFromDate(), getToDate(), getPartNumber(), getPartType(), getPartFrom(),
						getProject());
			}

			// This passes the same ten filters as getTotalCount, plus firstIndex and maxLength for
			// the page window, so the count and the rows describe the same result set.
			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return WarehouseServerActionManager.getInstance().findNonproductivePickingItemResults(getNpNumber(), getStatus(),
						getAddressId(), getPickingType(), getFromDate(), getToDate(), getPartNumber(), getPartType(), getPartFrom(),
						getProject(), firstIndex, maxLength);
			}

			@Override
			public String getTitle() {
				return WareHouseUtil.getString("NonproPickingHomePageSearchByNonproPickingItemPane.2SearchNonproPickingItem");
			}

			@Override
			public String getHeaderTitle() {
				return WareHouseUtil.getString("NonproPickingHomePageSearchByNonproPickingItemPane.2SearchNonproPickingItem");
			}
		};
		return ui;
	}

}
