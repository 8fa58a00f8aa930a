/*
 * Lists work order progress rows page by page. The base list UI calls getTotalCount and
 * queryFromServer, and both read the same work order and part number fields and pass them to
 * TimeCardUtil. The add, edit and delete buttons are removed, leaving search only; the button and
 * Enter in either field call refresh. createTable binds each column to a ProgressVO property, and
 * the work order column opens the work order when clicked.
 */
package bb.app.m2.tc;

import bb.app.m2.M2Util;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.renderer.CustomRenderer;
import bb.gui.swing.renderer.WCRenderer;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

import calralia.ElementAttribute;
import calralia.table.TTable;

/**
 * Work order progress: each sequence of the open and setup work order items with the finished
 * (bar of the item quantity) and rejected totals of its closed time cards, searched by work order
 * ("WO" or "WO.item") and part number.
 */
public class ProgressListUI extends AbstractListUI {
	private static final long serialVersionUID = 1L;

	private final JTextField txtWorkOrder = new JTextField(10);
	private final JTextField txtPartNumber = new JTextField(12);

	public ProgressListUI() {
		super(false);
		setTitle(M2Util.getString("AppTrialUI.WorkOrderProgress"));
		// Only searching and viewing remain on this screen.
		getOperationPane().remove(getOperationPane().getAddButton());
		getOperationPane().remove(getOperationPane().getEditButton());
		getOperationPane().remove(getOperationPane().getDeleteButton());
		getSearchPane().add(new JLabel(M2Util.getString("TimeCardListUI.WorkOrderID")));
		getSearchPane().add(txtWorkOrder);
		getSearchPane().add(new JLabel(M2Util.getString("TimeCardListUI.PN")));
		getSearchPane().add(txtPartNumber);
		BB2UIButton btnSearch = new BB2UIButton(M2Util.getString("TimeCardListUI.SearchButton"));
		// One listener serves the button and both fields, so pressing Enter in a field searches
		// too.
		ActionListener search = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		};
		btnSearch.addActionListener(search);
		txtWorkOrder.addActionListener(search);
		txtPartNumber.addActionListener(search);
		getSearchPane().add(btnSearch);
	}

	/** The work order and item of the search: "WO.item" splits at the first dot. */
	private String[] getWorkOrder() {
		String text = txtWorkOrder.getText().trim();
		// "1234.2" gives {"1234", "2"}, "1234" gives {"1234", ""}, "1234.2.1" gives {"1234",
		// "2.1"}, and an empty field gives two empty strings.
		int dot = text.indexOf('.');
		return dot < 0 ? new String[] { text, "" } : new String[] { text.substring(0, dot), text.substring(dot + 1) };
	}

	/**
	 * Uses the same three search values as queryFromServer, so the count matches the rows that the
	 * pages return.
	 */
	public int getTotalCount() throws ServerActionException {
		String[] wo = getWorkOrder();
		return TimeCardUtil.getProgressItemCount(wo[0], wo[1], txtPartNumber.getText().trim());
	}

	public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
		String[] wo = getWorkOrder();
		// firstIndex and maxLength pick the page; the search values are read again on each call,
		// so an edit to a field counts from the next refresh.
		return TimeCardUtil.findProgressItems(wo[0], wo[1], txtPartNumber.getText().trim(), firstIndex, maxLength);
	}

	@Override
	protected Class getVOClass() {
		return ProgressVO.class;
	}

	@Override
	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// Columns appear in the order they are added; this column builds its text from the whole
		// row, not from the property value.
		attributes.add(column("pk.workOrderNumber", "TimeCardTable.WONumber", new WorkOrderRenderer(), false));
		attributes.add(column("workOrderItemStatus", "TimeCardTable.Status", new CenteredRenderer(), false));
		attributes.add(column("mfgStatus", "ProgressListUI.MfgStatus", new CenteredRenderer(), false));
		attributes.add(column("partNumber", "TimeCardTable.PartNumber", new LeftRenderer(), false));
		attributes.add(column("partType", "TimeCardTable.PartType", new CenteredRenderer(), false));
		attributes.add(column("partDescription", "TimeCardTable.PartDescription", new LeftRenderer(), true));
		attributes.add(column("workOrderQty", "TimeCardTable.Qty", new NumberRenderer(), false));
		attributes.add(column("pk.workInstructionSequence", "TimeCardTable.Seq", new CenteredRenderer(), false));
		attributes.add(column("seqDescription", "TimeCardTable.SeqDescription", new LeftRenderer(), true));
		attributes.add(column("workCenter", "TimeCardTable.WC", new WCRenderer(), false));
		attributes.add(column("seqTotalFinishedQty", "TimeCardTable.FinishedQty", new TotalFinishedQtyRenderer(), false));
		attributes.add(column("seqTotalRejectedQty", "TimeCardTable.RejectedQty", new NumberRenderer(), false));
		// Only the properties registered here become columns, so ProgressVO fields not listed are
		// not shown.
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		return table;
	}

	/**
	 * Prefixes the property with "bb2." and looks up the header text by its key; extraWidth is
	 * passed through and is true only for the two description columns.
	 */
	private static ElementAttribute column(String property, String key, TableCellRenderer renderer, boolean extraWidth) {
		return HyperElementTable.createClientProperty("bb2." + property, M2Util.getString(key), false, renderer,
				extraWidth);
	}

	/** Shows "workOrder.item" and opens the work order when clicked. */
	private static class WorkOrderRenderer extends CenteredHyperRenderer implements CustomRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * Receives the row's ProgressVO as the value and opens the work order by its number alone,
		 * not by the item.
		 */
		public void actionPerformed(Component parent, Object value) {
			WorkOrderActionManager.showWorkOrder(parent, ((ProgressVO) value).getPk().getWorkOrderNumber());
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Reads the row object from the table instead of value, so this renderer works only in
			// a HyperElementTable.
			ProgressVO vo = (ProgressVO) ((HyperElementTable) table).getElementByRowIndex(row).getUserObject();
			// Work order 1234, item 2 shows as "1234.2", the same form the search field accepts.
			setText(getRendererHtmlText(vo.getPk().getWorkOrderNumber() + "." + vo.getPk().getWorkOrderItemNumber(),
					isSelected));
			return this;
		}
	}
}
