/*
 * Home-page entry pane that opens a new AddCycleCountSheetListUI, under the same title resource
 * key as that list's header, each time its search result is requested.
 */
package bb.app.cyclecount;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.homepage.HomePageBaseSearchPane;
import bb.gui.ware.WareHouseUtil;

public class CycleCountHomePageAddCycleCountSheetPane extends HomePageBaseSearchPane {

	public CycleCountHomePageAddCycleCountSheetPane() {
		super(WareHouseUtil.getString("CycleCountHomePageAddCycleCountSheetPane.2AddPhysicalInventoryByFrequency"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		return new AddCycleCountSheetListUI();
	}

}
