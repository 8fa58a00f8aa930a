/*
 * Defines the table and row type shared by the non-productive picking lists. Rows are
 * NonproductivePickingVO, and each column reads a "bb2." bean path of the row's user object. The
 * action manager that builds the detail screen is NonproductivePickingActionManager. A click on a
 * picking-number link runs that manager's detail action, so the link and the manager's detail path
 * open the same screen. Subclasses supply only the search.
 */
package bb.gui.ware.nonproductivePicking;

import java.util.ArrayList;

import bb.common.NonproductivePickingVO;
import bb.gui.StringUtil;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperLinkAction;
import bb.gui.swing.LanguageRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.CVAddressRenderer;
import bb.gui.ware.WareHouseUtil;
import calralia.ElementAttribute;
import calralia.table.TTable;

/**
 * Paged list of non-productive pickings; a picking number (or a double click) opens the picking
 * with its lines and what was issued. Subclasses give the search.
 */
public abstract class NonproductivePickingListUI extends AbstractListUI {
	private static final long serialVersionUID = 1L;

	@Override
	protected Class getVOClass() {
		return NonproductivePickingVO.class;
	}

	@Override
	protected AbstractActionManager createActionManager() {
		return new NonproductivePickingActionManager(this);
	}

	/** The title of the list when it shows a quick search. */
	public String getQuickSearchTitle(String searchText) {
		// searchText is ignored, so a quick search shows the same header title as the list itself.
		return getHeaderTitle();
	}

	@Override
	protected TTable createTable() {
		// Every column key here is a "bb2." path into the row's user object, not a client property
		// of the node.
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// This column's key is the one the hyper action below is attached to, so the two strings
		// must match for the link to work.
		attributes.add(HyperElementTable.createClientProperty("bb2.pickingNumber",
				WareHouseUtil.getString("NonproductivePickingListUI.PickingNumber"), false, new CenteredHyperRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.departmentId",
				StringUtil.removeLastColon(WareHouseUtil.getString("NonproductivePickingAddPane.AddressId")), false,
				new CVAddressRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.orderType",
				WareHouseUtil.getString("NonproductivePickingListUI.OrderType"), false, new LanguageRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.accountNumber",
				WareHouseUtil.getString("NonproductivePickingListUI.AccountNumber"), false));
		attributes.add(HyperElementTable.createClientProperty("bb2.companyUnitId",
				WareHouseUtil.getString("NonproductivePickingListUI.companyUnitId"), false));
		attributes.add(HyperElementTable.createClientProperty("bb2.project",
				WareHouseUtil.getString("NonproductivePickingListUI.Project"), false));
		attributes.add(HyperElementTable.createClientProperty("bb2.comments", GeneralUtil.getString("General.Comments"),
				false, true));
		attributes.add(HyperElementTable.createClientProperty("bb2.status", GeneralUtil.getString("General.Status"),
				false, new StatusRenderer()));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		// The handler ignores row, column and value and fires the detail action with a null event,
		// so what opens is decided by that action, not by the clicked cell.
		table.setHyperAction("bb2.pickingNumber", new HyperLinkAction() {
			public void hyperLinkClicked(int row, int column, Object value) {
				getActionManager().getDetailAction().actionPerformed(null);
			}
		});
		return table;
	}
}
