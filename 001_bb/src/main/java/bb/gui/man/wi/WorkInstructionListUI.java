/*
 * Gives paged work-instruction lists their row type, table and detail action. The rows are
 * WorkInstructionVO. Six columns are bound to "bb2."-prefixed properties, with headers from the
 * manufacturing texts. WorkInstructionActionManager opens a row as a RecordViewUI titled by part
 * number and set ID, and offers no add screen.
 */
package bb.gui.man.wi;

import bb.common.WorkInstructionVO;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.util.ArrayList;

import javax.swing.table.TableCellRenderer;

import calralia.ElementAttribute;
import calralia.table.TTable;

/**
 * Paged list of work instructions (WorkInstructionVO); subclasses supply the filter through
 * getTotalCount and queryFromServer. A double click opens the work instruction's record.
 */
public abstract class WorkInstructionListUI extends AbstractListUI {
	private static final long serialVersionUID = 1L;

	@Override
	protected Class getVOClass() {
		return WorkInstructionVO.class;
	}

	@Override
	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(column("partNumber", "WorkInstructionListUI.PartNumber", new LeftRenderer(), false));
		attributes.add(column("partType", "WorkInstructionListUI.PartType", new CenteredRenderer(), false));
		attributes.add(column("partFrom", "WorkInstructionListUI.PartFrom", new CenteredRenderer(), false));
		attributes.add(column("setId", "WorkInstructionListUI.SetID", new CenteredRenderer(), false));
		attributes.add(column("revision", "WorkInstructionListUI.Revision", new CenteredRenderer(), false));
		// Description is the only column created with extraWidth true; the other five pass false.
		attributes.add(column("description", "WorkInstructionListUI.Description", new LeftRenderer(), true));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		return table;
	}

	private static ElementAttribute column(String property, String key, TableCellRenderer renderer, boolean extraWidth) {
		// For example, "setId" becomes the property "bb2.setId", and its header is the text of the
		// key "WorkInstructionListUI.SetID".
		return HyperElementTable.createClientProperty("bb2." + property, ManufacturingUtil.getString(key), false,
				renderer, extraWidth);
	}

	@Override
	protected AbstractActionManager createActionManager() {
		// Each call creates a new manager, owned by this list.
		return new WorkInstructionActionManager(this);
	}
}
