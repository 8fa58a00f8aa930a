/*
 * Builds a home-page search form for issued nonproductive-picking items and, when searched, an
 * anonymous list UI that reads the form's values by position and hands them to
 * WarehouseServerActionManager for the page query, the total count, the info-pane totals and the
 * header title. The constructor picks one of two layouts from the company branch-warehouse
 * setting: ten inputs including a warehouse picker, or nine inputs without it. The list's getters
 * read the same setting again to find the warehouse and date positions, so both places must agree
 * for the dates to come from the date pickers.
 */
package bb.gui.ware.shipping.nonproductivepickingshipper;

import bb.common.BB2TimeFactory;
import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.WarehousePickPane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The UI that is to search nonproductive partissued transactions.
 */
public class NonproductivePickingHomePagePartsIssuedPane extends HomePageMultiRowSearchPane {

	/**
	 * Constructor.
	 *
	 */
	public NonproductivePickingHomePagePartsIssuedPane() {
		// Starts with no order, picking or item text, a from date of ClientUtil.getMonthFirstDay()
		// and a to date of BB2TimeFactory.getBB2Time().
		this(null, null, null, ClientUtil.getMonthFirstDay(), BB2TimeFactory.getBB2Time());
	}

	/**
	 * Constructor
	 *
	 * @param orderNumber
	 * @param woNumber
	 * @param woItemNumber
	 * @param fromDate
	 * @param toDate
	 */
	public NonproductivePickingHomePagePartsIssuedPane(String orderNumber, String woNumber,
													   String woItemNumber, Date fromDate, Date toDate) {
        // The search button text comes from a resource key that is shared with the inventory
        // parts-issued pane.
        super(WareHouseUtil.getString("InventoryHomePagePartsIssuedPane.Search"));

        // The layout chosen here fixes the position of every later input; the getters in
        // getSearchResultUI depend on this same setting to map positions back to filters.
        if (CompanySettingServerActionManager.getInstance().isUseBranchWarehouse()) {

            // with branch warehouse search condition
            String[] fields = new String[10];
            // Labels and components are built in the same order, so position i in both arrays
            // describes one input; getInputComponent and the list getters rely on these positions.
            fields[0] = WareHouseUtil.getString("InventoryHomePagePartsIssuedPane.OrderNumber");
            // Positions 1 to 3 here are labelled department, picking number and picking item,
            // while the nine-field layout uses different label keys for the same component types.
            fields[1] = WareHouseUtil.getString("NonproductivePickingShipUI.DepartmentId");//部门ID
            fields[2] = WareHouseUtil.getString("UWNonproductivePickingGeneralPane.NPNumber");//非生产领料号
            fields[3] = WareHouseUtil.getString("UpdateNonproductivePickingItemUI.ItemNumber");//NPItem
            fields[4] = WareHouseUtil.getString("InventoryHomePagePartsIssuedPane.Part");//Part
            fields[5] = WareHouseUtil.getString("InventoryHomePageSearchInventoryPane.PartType");//PartType
            fields[6] = WareHouseUtil.getString("SwapShipperGeneralPane.Project");//Project
            fields[7] = WareHouseUtil.getString("InventoryHomePageSearchInventoryPane.BranchWarehouse");//Warehouse
            fields[8] = GeneralUtil.getString("General.FromDateSemicolon");
            fields[9] = GeneralUtil.getString("General.ToDateSemicolon");

            JComponent[] components = new JComponent[10];
            components[0] = new JTextField();// OrderNumber
            components[1] = new AddressBrowserPickPane(new String[]{
                    Constant.CVAddressType.DEPARTMENT});//部门ID
            components[2] = new JTextField();// NPNumber
            components[3] = new JTextField();// NPItemNumber
            components[4] = new PartNumberBrowsePane();// Part
            components[5] = new PartTypeWithAllComboBox();// PartType
            components[6] = new JTextField();// Project
            // Only this layout has the warehouse picker, at position 7, which pushes the two dates
            // to positions 8 and 9.
            components[7] = new WarehousePickPane();// Warehouse
            // The initial date is replaced below by the constructor's fromDate, so the argument
            // decides what the user sees.
            components[8] = new JDatePicker(ClientUtil.getMonthFirstDay());// fromDate
            components[9] = new JDatePicker();// toDate

            // This must run before any getInputComponent call, because those lookups use the
            // components passed in here.
            initComponent(fields, components);
            // Prefilled text is applied only when given, so a null argument leaves the field empty
            // rather than writing "null".
            if (orderNumber != null) {// set the default value
                ((JTextField) getInputComponent(0)).setText(orderNumber);
            }
            // The woNumber argument fills position 2, the picking number field, and woItemNumber
            // fills position 3, the item field.
            if (woNumber != null) {// set the default value
                ((JTextField) getInputComponent(2)).setText(woNumber);
            }
            if (woItemNumber != null) {// set the default value
                ((JTextField) getInputComponent(3)).setText(woItemNumber);
            }
            ((JDatePicker) getInputComponent(8)).setSelectedDate(fromDate);// fromDate
            ((JDatePicker) getInputComponent(9)).setSelectedDate(toDate);// toDate
        }else{
            // Without branch warehouses there is no warehouse input, so the from and to dates sit
            // at positions 7 and 8.
            String[] fields = new String[9];
            fields[0] = WareHouseUtil.getString("InventoryHomePagePartsIssuedPane.OrderNumber");
            fields[1] = WareHouseUtil.getString("InventoryHomePagePartsIssuedPane.ID");
            fields[2] = WareHouseUtil.getString("InventoryHomePagePartsIssuedPane.WorkOrder");
            fields[3] = WareHouseUtil.getString("ShippingHomeIssueWOPane.Item");
            fields[4] = WareHouseUtil.getString("InventoryHomePagePartsIssuedPane.Part");//Part
            fields[5] = WareHouseUtil.getString("InventoryHomePageSearchInventoryPane.PartType");//PartType
            fields[6] = WareHouseUtil.getString("SwapShipperGeneralPane.Project");//Project
            fields[7] = GeneralUtil.getString("General.FromDateSemicolon");
            fields[8] = GeneralUtil.getString("General.ToDateSemicolon");

            JComponent[] components = new JComponent[9];
            components[0] = new JTextField();// OrderNumber
            components[1] = new AddressBrowserPickPane(new String[]{
                    Constant.CVAddressType.DEPARTMENT});//部门ID
            components[2] = new JTextField();// NPNumber
            components[3] = new JTextField();// NPItemNumber
            components[4] = new PartNumberBrowsePane();// Part
            components[5] = new PartTypeWithAllComboBox();// PartType
            components[6] = new JTextField();// Project
            // As in the other layout, this default date is replaced by the constructor's fromDate
            // below.
            components[7] = new JDatePicker(ClientUtil.getMonthFirstDay());// fromDate
            components[8] = new JDatePicker();// toDate

            // The same prefill and date steps follow, only with the date positions shifted down by
            // one.
            initComponent(fields, components);
            if (orderNumber != null) {// set the default value
                ((JTextField) getInputComponent(0)).setText(orderNumber);
            }
            if (woNumber != null) {// set the default value
                ((JTextField) getInputComponent(2)).setText(woNumber);
            }
            if (woItemNumber != null) {// set the default value
                ((JTextField) getInputComponent(3)).setText(woItemNumber);
            }
            ((JDatePicker) getInputComponent(7)).setSelectedDate(fromDate);// fromDate
            ((JDatePicker) getInputComponent(8)).setSelectedDate(toDate);// toDate
        }
	}

	/**
	 * @return <code>ClientUI</code> the UI will display the result.
	 * @throws ServerActionException
	 */
    @Override
    public ClientUI getSearchResultUI() throws ServerActionException {

        // Each getter checks the branch-warehouse setting on every call instead of caching it, so
        // the positions always follow the current setting.
        NonproductivePickingIssuedListUI list = new NonproductivePickingIssuedListUI() {

            private String getOrderNumber() {
                // Positions 0 to 6 match in both layouts, so these getters need no check; each
                // value is cast to String, including the department picker at position 1.
                return (String) getValue(0);
            }

            private String getID() {
                return (String) getValue(1);
            }

            private String getNP() {
                return (String) getValue(2);
            }

            private String getNPItem() {
                return (String) getValue(3);
            }

            private String getPart() {
                return (String) getValue(4);
            }

            private String getPartType() {
                return (String) getValue(5);
            }

            private String getProject() {
                return (String) getValue(6);
            }

            // With no warehouse input, an empty array is sent to the server rather than null.
            private String[] getWarehousesLike() {
                if (CompanySettingServerActionManager.getInstance().isUseBranchWarehouse()) {
                    return (String[]) getValue(7);
                }else {
                    return new String[0];
                }
            }

            // Example: with branch warehouses on, the from date is read from position 8; with them
            // off, from position 7, where the warehouse picker would otherwise be.
            private Date getFromDate() {
                if (CompanySettingServerActionManager.getInstance().isUseBranchWarehouse()) {
                    return (Date) getValue(8);
                }else {
                    return (Date) getValue(7);
                }
            }

            private Date getToDate() {
                if (CompanySettingServerActionManager.getInstance().isUseBranchWarehouse()) {
                    return (Date) getValue(9);
                }else {
                    return (Date) getValue(8);
                }
            }

            @Override
            public Object getInfoPaneData() throws ServerActionException {
                // The info-pane totals use the same filters as the query and count, but without
                // the empty-string argument those two calls pass.
                return WarehouseServerActionManager.getInstance().getNonproductivePickingIssueTotalResult(
                        getFromDate(), getToDate(), getID(),
                        getNP(), getNPItem(), getPart(), getPartType(),
                        getOrderNumber(), getWarehousesLike(), getProject());
            }

            @Override
            public Collection queryFromServer(int firstIndex, int maxLength)
                    throws ServerActionException {
                // The empty string goes in the eighth argument, between part type and order
                // number; firstIndex and maxLength select one page of rows.
                return WarehouseServerActionManager.getInstance().findNonproductivePickingIssuedItems(
                        getFromDate(), getToDate(), getID(),
                        getNP(), getNPItem(), getPart(), getPartType(),
                        "", getOrderNumber(), getWarehousesLike(), getProject(), firstIndex,
                        maxLength);
            }

            @Override
            public int getTotalCount() throws ServerActionException {
                // The count takes the same filter arguments as queryFromServer, so the number of
                // pages agrees with the rows returned.
                return WarehouseServerActionManager.getInstance().getNonproductivePickingIssuedItemsCount(
                        getFromDate(), getToDate(), getID(),
                        getNP(), getNPItem(), getPart(), getPartType(),
                        "", getOrderNumber(), getWarehousesLike(), getProject());
            }

            @Override
            public String getHeaderTitle() {
                // The title begins with the parts-issued label and gains one labelled part for
                // each filter that is not null.
                String title = WareHouseUtil.getString("InventoryHomePagePartsIssuedPane.PartsIssued");

                if (!ClientUtil.isNullObject(getOrderNumber())) {

                    // Example: with order number N1, the title becomes the label, a space, the
                    // order number label with a colon, then " N1".
                    title = title + " "
                            + WareHouseUtil.getString("PartIssuedListUI.OrderNumber") + ":";

                    title = title + " " + getOrderNumber();
                }
                if (!ClientUtil.isNullObject(getID())) {
                    title = title + " "
                            + WareHouseUtil.getString("InventoryHomePagePartsIssuedPane.ID") + " " + getID();
                }
                // The picking number is labelled with the work order resource key; the picking
                // item, part type, project and warehouse filters never appear in the title.
                if (!ClientUtil.isNullObject(getNP())) {
                    title = title + " "
                            + WareHouseUtil.getString("InventoryHomePagePartsIssuedPane.WorkOrder") + " " + getNP();
                }
                if (!ClientUtil.isNullObject(getPart())) {
                    title = title + " "
                            + WareHouseUtil.getString("InventoryHomePagePartsIssuedPane.Part") + " " + getPart();
                }
                // Dates are shown through ClientUtil.getDateLocalString, so they follow the
                // client's local format.
                if (!ClientUtil.isNullObject(getFromDate())) {
                    title = title + " "
                            + GeneralUtil.getString("General.FromDateSemicolon") + " "
                            + ClientUtil.getDateLocalString(getFromDate());
                }
                if (!ClientUtil.isNullObject(getToDate())) {
                    title = title + " " + GeneralUtil.getString("General.ToDateSemicolon")
                            + " " + ClientUtil.getDateLocalString(getToDate());
                }

                return title;
            }
        };

        return list;
    }
}
