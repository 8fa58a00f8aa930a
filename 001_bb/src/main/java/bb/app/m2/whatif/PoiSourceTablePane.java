/*
 * Feeds the PO tab of the schedule's sources. Five search fields (order, part, vendor, due from
 * and due to) go into both the count and the search. Each text field is turned into a prefix
 * pattern by WoiSourceTablePane.prefix. The pane is built on the worksheet's one data box, which
 * also holds work-order items and part rows, and isDataVisible narrows the tab to PO items. The
 * columns are the shared source columns, led by the tick column.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.ServerActionException;
import bb.gui.swing.JDatePicker;

import java.util.List;

import javax.swing.JTextField;

import calralia.Element;

/**
 * The "PO" source tab: open purchase-order items found by order, part, vendor and due date,
 * ticked here to put them on the schedule.
 */
public class PoiSourceTablePane extends SourceOrderTablePane {
	private static final long serialVersionUID = 1L;

	private final JTextField txtOrder = new JTextField(10);
	private final JTextField txtPart = new JTextField(10);
	private final JTextField txtVendor = new JTextField(10);
	private final JDatePicker dpFrom = new JDatePicker(null);
	private final JDatePicker dpTo = new JDatePicker(null);

	public PoiSourceTablePane(MainClientUI trialUI) {
		super(trialUI.getDataBox());
		addSearchOption(M2Util.getString("PoiSourceTablePane.PurchaseOrder"), txtOrder);
		addSearchOption(M2Util.getString("SourceOrderTablePane.PartNumber"), txtPart);
		addSearchOption(M2Util.getString("SourceOrderTablePane.Vendor"), txtVendor);
		addSearchOption(M2Util.getString("SourceOrderTablePane.DueFrom"), dpFrom);
		addSearchOption(M2Util.getString("SourceOrderTablePane.DueTo"), dpTo);
	}

	/**
	 * Without this filter the tab would also list the work-order items and part rows kept in the
	 * same box.
	 */
	public boolean isDataVisible(Element element) {
		return element instanceof TrialElement && ((TrialElement) element).isPurchaseOrderItem();
	}

	public List getTableColumns() {
		return MainClientUI.createSourceColumns();
	}

	/**
	 * Integer.MAX_VALUE passes no practical cap, so every matching PO item is asked for.
	 */
	public Object loadData() throws ServerActionException {
		return WhatifUtil.findPoiElements(WoiSourceTablePane.prefix(txtOrder), WoiSourceTablePane.prefix(txtPart),
				WoiSourceTablePane.prefix(txtVendor), dpFrom.getSelectedDate(), dpTo.getSelectedDate(), Integer.MAX_VALUE);
	}

	/**
	 * Takes the same five criteria as loadData, each built the same way, so the count is asked for
	 * the same search.
	 */
	public int getDataCount() throws ServerActionException {
		return WhatifUtil.getPoiCount(WoiSourceTablePane.prefix(txtOrder), WoiSourceTablePane.prefix(txtPart),
				WoiSourceTablePane.prefix(txtVendor), dpFrom.getSelectedDate(), dpTo.getSelectedDate());
	}
}
