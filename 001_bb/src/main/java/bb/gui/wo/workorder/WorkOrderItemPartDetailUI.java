/*
 * Builds a read-only table of the part lines of one work order item and fills it from a
 * WorkOrderItemPartDetailResult. The constructor registers ten columns through column(), which
 * binds each one to a "bb2."-prefixed property and a localized header. setVO then names the item
 * in the title and installs the result's rows. The two cost columns do not read their own
 * property: CostRenderer fetches the row's item and multiplies its unit cost by either the needed
 * or the issued quantity.
 */
package bb.gui.wo.workorder;

import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemPartDetailItemResult;
import bb.common.WorkOrderItemPartDetailResult;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.wo.WorkOrderUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import calralia.ElementAttribute;

/**
 * The parts of one work order item (read only): each issued part line with its quantities, unit
 * cost and costs; the last column is the quantity issued.
 */
public class WorkOrderItemPartDetailUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	private final HyperElementTable table = new HyperElementTable();

	public WorkOrderItemPartDetailUI() {
		setLayout(new BorderLayout());
		setTitle(WorkOrderUtil.getString("WorkOrderItemPartDetailUI.Title"));
		// The columns appear in the order they are added, which is why the quantity issued stays
		// last.
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(column("itemIssuePk.issueNumber", "WorkOrderItemPartDetailUI.Line", new CenteredRenderer(), false));
		attributes.add(column("partPk.partNumber", "WorkOrderItemPartDetailUI.PartNumber", new LeftRenderer(), false));
		attributes.add(column("partPk.partType", "WorkOrderItemPartDetailUI.PartType", new CenteredRenderer(), false));
		attributes.add(column("partFrom", "WorkOrderItemPartDetailUI.PartFrom", new CenteredRenderer(), false));
		attributes.add(column("description", "WorkOrderItemPartDetailUI.Description", new LeftRenderer(), true));
		attributes.add(column("quantity", "WorkOrderItemPartDetailUI.Qty", new NumberRenderer(), false));
		attributes.add(column("cost", "WOPartDetail.IssuedCostPerUnit", new NumberRenderer(), false));
		// Both "text:" columns are drawn by CostRenderer, which ignores the cell value and works
		// out the cost from the row's item.
		attributes.add(column("text:total", "WorkOrderItemPartDetailUI.TotalCost", new CostRenderer(false), false));
		attributes.add(column("text:issued", "WOPartDetail.IssuedTotalCost", new CostRenderer(true), false));
		attributes.add(column("quantityIssued", "WorkOrderItemPartDetailUI.QtyIssued", new NumberRenderer(), false));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		add(new JScrollPane(table), BorderLayout.CENTER);
		ClientUtil.setupWindow(this);
	}

	/**
	 * Prefixes the property with "bb2." and looks up the header text from the resource key;
	 * extraWidth is true only for the description column.
	 */
	private static ElementAttribute column(String property, String key, TableCellRenderer renderer, boolean extraWidth) {
		return HyperElementTable.createClientProperty("bb2." + property, WorkOrderUtil.getString(key), false, renderer,
				extraWidth);
	}

	/** Unit cost times the quantity needed, or times the quantity issued. */
	private static class CostRenderer extends NumberRenderer {
		private static final long serialVersionUID = 1L;
		private final boolean issued;

		CostRenderer(boolean issued) {
			this.issued = issued;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// The renderer reads the whole row item rather than the cell value, so the cast holds
			// only while the table's rows carry WorkOrderItemPartDetailItemResult user objects, as
			// setVO installs them.
			WorkOrderItemPartDetailItemResult item = (WorkOrderItemPartDetailItemResult) ((HyperElementTable) table)
					.getElementByRowIndex(row).getUserObject();
			BigDecimal qty = issued ? item.getQuantityIssued() : item.getQuantity();
			// A missing cost or quantity leaves the cell empty (null). Otherwise the product is
			// rounded half up to two places, so a unit cost of 1.255 times 3 gives 3.765, shown as
			// 3.77.
			BigDecimal cost = item.getCost() == null || qty == null ? null : item.getCost().multiply(qty).setScale(2, RoundingMode.HALF_UP);
			return super.getTableCellRendererComponent(table, cost, isSelected, hasFocus, row, column);
		}
	}

	/** Shows the item's part lines (WorkOrderItemPartDetailItemResult rows). */
	public void setVO(WorkOrderItemPartDetailResult vo) {
		WorkOrderItemPK pk = vo.getPk();
		// Without a key the title keeps its current text. With work order 1200, item 3, it becomes
		// the localized title followed by " 1200.3".
		if (pk != null)
			setTitle(WorkOrderUtil.getString("WorkOrderItemPartDetailUI.Title") + " " + pk.getWorkOrderNumber() + "."
					+ pk.getWorkOrderItemNumber());
		table.installTableData(vo.getItems());
	}

	public HyperElementTable getTable() {
		return table;
	}
}
