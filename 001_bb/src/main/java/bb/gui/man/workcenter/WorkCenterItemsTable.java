/*
 * Builds a work-center table whose columns are those returned by getSelectableAttributes, followed
 * by the work-center ID, drawn by WCRenderer, and the description.
 */
package bb.gui.man.workcenter;

import bb.gui.man.ManufacturingUtil;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.renderer.WCRenderer;

import java.util.ArrayList;

import calralia.ElementAttribute;

/**
 * The table of work centers (WorkCenterVO rows) with a check column in front.
 */
public class WorkCenterItemsTable extends HyperElementTable {
	private static final long serialVersionUID = 1L;

	public WorkCenterItemsTable() {
		// The two columns below are appended after the columns already in this list, so they come
		// after them in the table.
		ArrayList<ElementAttribute> attributes = getSelectableAttributes("", false, false);
		attributes.add(createClientProperty("bb2.workCenterId", ManufacturingUtil.getString("WorkCenterItemsTable.WorkCenter"),
				false, new WCRenderer()));
		attributes.add(createClientProperty("bb2.description", ManufacturingUtil.getString("WorkCenterItemsTable.Description"),
				false, true));
		registerElementClassAttributes(attributes);
		// Runs after registerElementClassAttributes, once all columns exist.
		initExtendColumn();
	}
}
