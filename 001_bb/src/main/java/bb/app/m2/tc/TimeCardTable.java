/*
 * Defines a time-card table whose rows are BB2Node elements holding TimeCardVO user objects, with
 * one column per field. Its nested renderers make the work order, sequence and part cells
 * clickable: each click opens that record for the clicked row. The status column turns red unless
 * the status is OPEN or SETUP, and the type column shows localized text. The last column hands off
 * to TimeCardTableFinishRenderer to finish a card.
 */
package bb.app.m2.tc;

import bb.app.lite2.eng.part.PartActionManager;
import bb.app.m2.M2Util;
import bb.common.PartPK;
import bb.common.WorkOrderItemPK;
import bb.gui.base.BB2Node;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.CustomBackground;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftHyperRenderer;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;
import bb.gui.swing.renderer.CVAddressRenderer;
import bb.gui.swing.renderer.CustomRenderer;
import bb.gui.swing.renderer.EmployeeRenderer;
import bb.gui.swing.renderer.WCRenderer;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import calralia.ElementAttribute;

public class TimeCardTable extends HyperElementTable {
	public TimeCardTable() {
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		
		attributes.add(createElementAttribute("id", M2Util.getString("TimeCardTable.ID"), new CenteredRenderer(), false));
		attributes.add(createElementAttribute("empID", M2Util.getString("TimeCardTable.EmpID"), new EmployeeRenderer(), false));
		attributes.add(createElementAttribute("empName", M2Util.getString("TimeCardTable.EmpName"), new LeftRenderer(), false));
		attributes.add(createElementAttribute("workOrderNumber", M2Util.getString("TimeCardTable.WONumber"), new WorkOrderRenderer(), false));
		attributes.add(createElementAttribute("workOrderItemStatus", M2Util.getString("TimeCardTable.Status"), new WoiStatusRenderer(), false));
		attributes.add(createElementAttribute("vendor", M2Util.getString("TimeCardTable.Vendor"), new CVAddressRenderer(), false));
		attributes.add(createElementAttribute("partNumber", M2Util.getString("TimeCardTable.PartNumber"), new PartRenderer(), false));
		attributes.add(createElementAttribute("partType", M2Util.getString("TimeCardTable.PartType"), new LeftRenderer(), false));
		attributes.add(createElementAttribute("partDescription", M2Util.getString("TimeCardTable.PartDescription"), new LeftRenderer(), true));
		attributes.add(createElementAttribute("workOrderQty", M2Util.getString("TimeCardTable.Qty"), new NumberRenderer(), false));
		attributes.add(createElementAttribute("seqTotalFinishedQty", M2Util.getString("TimeCardTable.FinishedQty"), new TotalFinishedQtyRenderer(), false));
		attributes.add(createElementAttribute("seqTotalRejectedQty", M2Util.getString("TimeCardTable.RejectedQty"), new NumberRenderer(), false));
		attributes.add(createElementAttribute("seq", M2Util.getString("TimeCardTable.Seq"), new SeqRenderer(), false));
		attributes.add(createElementAttribute("seqDescription", M2Util.getString("TimeCardTable.SeqDescription"), new LeftRenderer(), true));
		attributes.add(createElementAttribute("workCenter", M2Util.getString("TimeCardTable.WC"), new WCRenderer(), false));
		attributes.add(createElementAttribute("workCenterDescription", M2Util.getString("TimeCardTable.WCDescription"), new LeftRenderer(), true));
		attributes.add(createElementAttribute("type", M2Util.getString("TimeCardTable.Type"), new WITypeRenderer(), false));
		attributes.add(createElementAttribute("timeOn", M2Util.getString("TimeCardTable.StartAt"), new TimeWithoutTimeZoneRenderer(), false));
		
		// The last two columns use "text:" keys with custom renderers. The Finish key joins
		// "text:" with a localized string, while its header comes from a separate resource.
		attributes.add(createElementAttribute("text:timeLastClock", M2Util.getString("TimeCardTable.TimeLast"), new TimeCardTableTimeUsedRenderer(), false));
		
		String finishString = M2Util.getString("TimeCardTable.Finish");
		String finishColumnName = M2Util.getString("TimeCardTable.FinishColumnName");
		attributes.add(createElementAttribute("text:" + finishString, finishColumnName, new TimeCardTableFinishRenderer(), false));
		
		// Attributes are registered for BB2Node, so each row is a BB2Node; WorkOrderRenderer
		// relies on this when it reads the node's user object.
		registerElementClassAttributes(BB2Node.class, attributes);
		
		initExtendColumn();
		// Rows are 1.3 times the default height, truncated to an int: 16 becomes 20.
		setRowHeight((int) (getRowHeight() * 1.3));
	}

	/**
	 * Builds a normal attribute, then marks it editable and records only the editor's class name,
	 * so the passed editor instance is used just for its class.
	 */
	private ElementAttribute createEditableElementAttribute(String key, String title, DefaultTableCellRenderer renderer,
			TableCellEditor editor, boolean expend) {
		ElementAttribute attr = createElementAttribute(key, title, renderer, expend);
		attr.setEditable(true);
		attr.setEditorClass(editor.getClass().getName());
		return attr;
	}

	private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer,
			boolean expend) {
		// Prefixes every key with "bb2." and lets the column take extra width only when expend is
		// true.
		ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}

	/**
	 * Clicking opens the row's work order by number. The cell text joins number and item from the
	 * row's TimeCardVO, e.g. "1234" and "5" show "1234.5", so the table must be a
	 * HyperElementTable.
	 */
	public static class WorkOrderRenderer extends CenteredHyperRenderer implements CustomRenderer {

		public void actionPerformed(Component parent, Object value) {
			TimeCardVO vo = (TimeCardVO) value;
			WorkOrderActionManager.showWorkOrder(this, vo.getWorkOrderNumber());
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			HyperElementTable tcTable = (HyperElementTable) table;
			TimeCardVO vo = (TimeCardVO) tcTable.getElementByRowIndex(row).getUserObject();
			setText(getRendererHtmlText(vo.getWorkOrderNumber() + "." + vo.getWorkOrderItemNumber(), isSelected));
			return this;
		}
	}

	/**
	 * Clicking opens the specific work order item, built from the row's work order number and item
	 * number.
	 */
	public static class SeqRenderer extends CenteredHyperRenderer implements CustomRenderer {

		public void actionPerformed(Component parent, Object value) {
			TimeCardVO vo = (TimeCardVO) value;
			WorkOrderItemPK pk = new WorkOrderItemPK();
			pk.setWorkOrderNumber(vo.getWorkOrderNumber());
			pk.setWorkOrderItemNumber(vo.getWorkOrderItemNumber());
			WorkOrderActionManager.showWorkOrderWI(this, pk);
		}
	}

	/**
	 * Clicking opens the part identified by the row's part number and part type.
	 */
	public static class PartRenderer extends LeftHyperRenderer implements CustomRenderer {

		public void actionPerformed(Component parent, Object value) {
			TimeCardVO vo = (TimeCardVO) value;
			PartActionManager.showPart(this, new PartPK(vo.getPartNumber(), vo.getPartType()));
		}
	}

	/**
	 * OPEN or SETUP, in any case, gets a white background and is rendered again through the
	 * superclass. Any other string turns the cell red, and non-string values keep the default
	 * look.
	 */
	public static class WoiStatusRenderer extends CenteredRenderer implements CustomBackground {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value instanceof String) {
				String status = (String) value;
				boolean valid = status.equalsIgnoreCase("OPEN")
						|| status.equalsIgnoreCase("SETUP");
				if (valid) {
					setBackground(Color.white);
					return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				} else {
					setBackground(Color.RED);
				}
			}
			return this;
		}
	}

	/**
	 * Replaces the text with the resource for "WITypeRenderer." plus the value uppercased then
	 * trimmed, e.g. " run " looks up "WITypeRenderer.RUN".
	 */
	public static class WITypeRenderer extends CenteredRenderer implements CustomBackground {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value instanceof String) {
				String status = (String) value;
				status = M2Util.getString("WITypeRenderer." + status.toUpperCase().trim());
				setText(status);
			}
			return this;
		}
	}
}
