/*
 * Builds a read-only table of the time entries of one work order item, with a close button below
 * it, and fills it from a WorkOrderItemTimeDetailResult. The constructor registers twelve columns
 * through column(), each bound to a "bb2."-prefixed property with a localized header. setVO names
 * the item in the title and installs the result's rows.
 */
package bb.gui.wo.workorder;

import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemTimeDetailResult;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;
import bb.gui.wo.WorkOrderUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;

import calralia.ElementAttribute;

/**
 * The time details of one work order item (read only): who worked which sequence when, how long,
 * and the quantities finished and rejected.
 */
public class WorkOrderItemTimeDetailUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	private final HyperElementTable table = new HyperElementTable();

	public WorkOrderItemTimeDetailUI() {
		setLayout(new BorderLayout());
		setTitle(WorkOrderUtil.getString("WorkOrderItemTimeDetailUI.Title"));
		// The columns appear in the order they are added; only the comments column asks for extra
		// width.
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(column("ii", "WorkOrderItemTimeDetailUI.ID", new CenteredRenderer(), false));
		attributes.add(column("workInstructionSequence", "WorkOrderItemTimeDetailUI.Seq", new CenteredRenderer(), false));
		attributes.add(column("workCenter", "WorkOrderItemTimeDetailUI.WC", new LeftRenderer(), false));
		attributes.add(column("wcActivity", "WorkOrderItemTimeDetailUI.Activity", new CenteredRenderer(), false));
		attributes.add(column("employeeId", "WorkOrderItemTimeDetailUI.EmployeeID", new LeftRenderer(), false));
		attributes.add(column("employee", "WorkOrderItemTimeDetailUI.Employee", new LeftRenderer(), false));
		attributes.add(column("timeOn", "WorkOrderItemTimeDetailUI.TimeOn", new TimeWithoutTimeZoneRenderer(), false));
		attributes.add(column("timeOff", "WorkOrderItemTimeDetailUI.TimeOff", new TimeWithoutTimeZoneRenderer(), false));
		attributes.add(column("hours", "WorkOrderItemTimeDetailUI.Hours", new NumberRenderer(), false));
		attributes.add(column("qty", "WorkOrderItemTimeDetailUI.Qty", new NumberRenderer(), false));
		attributes.add(column("reject", "WorkOrderItemTimeDetailUI.Reject", new NumberRenderer(), false));
		attributes.add(column("comments", "WorkOrderItemTimeDetailUI.Comments", new LeftRenderer(), true));
		// All twelve attributes are registered in one call before initExtendColumn runs.
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		add(new JScrollPane(table), BorderLayout.CENTER);
		// The button pane is built from the spec string "|close" and sits below the table.
		add(ButtonPaneFactory.createButtonPane("|close"), BorderLayout.SOUTH);
		ClientUtil.setupWindow(this);
	}

	private static ElementAttribute column(String property, String key, TableCellRenderer renderer, boolean extraWidth) {
		// Prefixes the property with "bb2." and looks up the header text from the resource key;
		// the third argument is false for every column.
		return HyperElementTable.createClientProperty("bb2." + property, WorkOrderUtil.getString(key), false, renderer,
				extraWidth);
	}

	/** Shows the item's time details; the title names the item. */
	public void setVO(WorkOrderItemTimeDetailResult vo) {
		WorkOrderItemPK pk = vo.getPk();
		// With no key the title keeps its current text. With work order 1200, item 3, it becomes
		// the localized title followed by " 1200.3".
		if (pk != null)
			setTitle(WorkOrderUtil.getString("WorkOrderItemTimeDetailUI.Title") + " " + pk.getWorkOrderNumber() + "."
					+ pk.getWorkOrderItemNumber());
		table.installTableData(vo.getItems());
	}

	public HyperElementTable getTable() {
		return table;
	}
}
