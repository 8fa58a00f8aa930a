package pos.report;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

import bb.gui.ClientUtil;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.renderer.CostRenderer;
import calralia.Element;
import calralia.ElementAttribute;
import pos.receipt.AbstractReceiptUI;
import pos.swing.PosPartRenderer;

/**
 * The lines of a sale or a return at the register: part, quantity and unit, price, discount,
 * duty-free, amounts and (shown on demand) the part's manufacturer number, last purchase price
 * with average cost and the margins. A return's lines have a tick that takes them into the
 * return. Tab, Shift+Tab, Home and End move the edit between the editable cells.
 */
public class CashRegisterTable extends HyperElementTable {
	private static final long serialVersionUID = 1L;

	/** The property of the quantity typed in (in the unit sold). */
	public static final String QTY_KEY = "unitQty";

	private static final String PREFIX = "bb2.";

	public CashRegisterTable(AbstractReceiptUI parent) {
		setRowHeight(28);
		setSortable(false);
		List<ElementAttribute> att = new ArrayList<ElementAttribute>();
		// Only a return gets the tick column, and it comes first. Being Boolean, it is skipped by
		// the Tab, Home and End moves.
		if (parent.isReturn())
			att.add(createClientProperty("checkedItem", CompanySettingsUtil.getString("CashRegisterUI.Return"), true,
					Boolean.class));
		att.add(createClientProperty(PREFIX + "pk.runningAccountOrderItemNumber",
				CompanySettingsUtil.getString("RunningAccountItemOrderListUI.RaoiNumber")));
		att.add(createClientProperty(PREFIX + "Object:bb.common.PartPK:partNumber+partType",
				CompanySettingsUtil.getString("RunningAccountItemOrderListUI.PartNumber"), false, new PosPartRenderer()));
		att.add(createClientProperty(PREFIX + "desc",
				CompanySettingsUtil.getString("RunningAccountItemOrderListUI.Description"), true, true));
		att.add(createClientProperty(PREFIX + QTY_KEY,
				CompanySettingsUtil.getString("RunningAccountItemOrderListUI.Quantity"), true, BigDecimal.class,
				"bb.gui.base.BB2NumberRenderer", "pos.swing.PosQuantityEditor"));
		att.add(createClientProperty(PREFIX + "unit", CompanySettingsUtil.getString("CashRegisterUI.Unit"), true,
				null, null, "pos.report.PartNumberUnitEditor"));
		att.add(createClientProperty(PREFIX + "unitPrice",
				CompanySettingsUtil.getString("RunningAccountItemOrderListUI.UnitPrice"), true, BigDecimal.class,
				"bb.gui.base.BB2NumberRenderer", "pos.swing.PosQuantityEditor"));
		att.add(createClientProperty(PREFIX + "discount",
				CompanySettingsUtil.getString("RunningAccountItemOrderListUI.discount"), true, BigDecimal.class,
				"bb.gui.base.BB2NumberRenderer", "pos.swing.PosQuantityEditor"));
		att.add(createClientProperty(PREFIX + "dutyFree",
				CompanySettingsUtil.getString("RunningAccountItemOrderListUI.dutyFree"), true, Boolean.class));
		att.add(createClientProperty(PREFIX + "netTotal",
				CompanySettingsUtil.getString("RunningAccountItemOrderListUI.netTotal"), false,
				"bb.gui.swing.NumberwithTwoRenderer"));
		att.add(createClientProperty(PREFIX + "taxTotal", CompanySettingsUtil.getString("CashRegisterUI.TaxTotal"),
				false, "bb.gui.swing.NumberwithTwoRenderer"));
		att.add(createClientProperty(PREFIX + "mfgPartNumber",
				CompanySettingsUtil.getString("CashRegisterUI.MfgPartNumber")));
		att.add(createClientProperty(
				PREFIX + "Object:pos.swing.LastPOAndAvg(java.math.BigDecimal,java.math.BigDecimal):poPrice+avgCost",
				CompanySettingsUtil.getString("CashRegisterUI.LastPOAndAvg")));
		att.add(createClientProperty(PREFIX
				+ "Object:bb.gui.base.MarginAndMarginPercent(java.math.BigDecimal,java.math.BigDecimal):profit+profitPercent",
				CompanySettingsUtil.getString("RunningAccountItemOrderListUI.profit"), false, new CostRenderer()));
		att.add(createClientProperty(PREFIX
				+ "Object:bb.gui.base.MarginAndMarginPercent(java.math.BigDecimal,java.math.BigDecimal):poPriceProfit+poPriceProfitPercent",
				CompanySettingsUtil.getString("CashRegisterUI.POProfit"), false, new CostRenderer()));
		registerElementClassAttributes(att);
		initExtendColumn();
	}

	/** Removes the selected lines. */
	public void deleteSelectedRow() {
		// Editing is cancelled, not stopped, so a pending value is not written into a line that is
		// about to be removed.
		if (isEditing())
			getCellEditor().cancelCellEditing();
		// The selection is copied first because removing elements changes it while it is being
		// walked.
		for (Object element : new ArrayList<Object>(getDataBox().getSelectionModel().getAllSelectedElement()))
			getDataBox().removeElement((Element) element);
	}

	/** The number after the highest of the lines' property key, of the length ("001" first). */
	public String getNextItemNumber(String key, int length) {
		// Values are compared as text, so item numbers must share one zero-padded length: "010"
		// follows "009", but "9" would beat "10". With no lines, max stays empty.
		String max = "";
		for (Object element : getDataBox().getAllElements()) {
			Object value = ((Element) element).getClientProperty(PREFIX + key);
			if (value != null && value.toString().compareTo(max) > 0)
				max = value.toString();
		}
		return ClientUtil.getNextItemNumber(max, length, false);
	}

	/** Starts editing the cell (model column) with its text selected, so typing replaces it. */
	public void setCaretPosition(int row, int modelColumn) {
		// The caller gives a model column. A column that is not shown converts to -1, and then
		// nothing is edited.
		int column = convertColumnIndexToView(modelColumn);
		if (row < 0 || column < 0 || !editCellAt(row, column))
			return;
		changeSelection(row, column, false, false);
		Component editor = getEditorComponent();
		// Some editors are panels, so focus and text selection go to their first child.
		if (editor instanceof JPanel && ((JPanel) editor).getComponentCount() > 0)
			editor = ((JPanel) editor).getComponent(0);
		editor.requestFocus();
		if (editor instanceof JTextField)
			((JTextField) editor).selectAll();
	}

	/** Home edits the row's first editable cell, End its last. */
	public void handleHomeAndEndKey(KeyEvent e) {
		int row = currentRow();
		List<Integer> columns = editableColumns();
		if (row < 0 || columns.isEmpty())
			return;
		int column = e.getKeyCode() == KeyEvent.VK_HOME ? columns.get(0) : columns.get(columns.size() - 1);
		setCaretPosition(row, convertColumnIndexToModel(column));
	}

	/** Tab edits the next editable cell, going on to the next row's first. */
	public void handleTabKey(KeyEvent e) {
		move(1);
	}

	/** Shift+Tab edits the previous editable cell, going back to the row before's last. */
	public void handleShiftTabKey(KeyEvent e) {
		move(-1);
	}

	private void move(int step) {
		int row = currentRow();
		List<Integer> columns = editableColumns();
		if (row < 0 || columns.isEmpty())
			return;
		// Read before the edit is stopped, which ends the editing column. A cell outside the
		// editable columns gives -1, and the move then starts at the first editable column.
		int column = isEditing() ? getEditingColumn() : getSelectedColumn();
		int index = columns.indexOf(column);
		if (isEditing())
			getCellEditor().stopCellEditing();
		// Going past the last column lands on the next row's first, or on the same row's first
		// when on the last row. Going before the first column lands on the previous row's last, or
		// on the same row's last at row 0.
		index = index < 0 ? 0 : index + step;
		if (index >= columns.size()) {
			index = 0;
			row = row + 1 < getRowCount() ? row + 1 : row;
		} else if (index < 0) {
			index = columns.size() - 1;
			row = row > 0 ? row - 1 : row;
		}
		setCaretPosition(row, convertColumnIndexToModel(columns.get(index)));
	}

	private int currentRow() {
		return isEditing() ? getEditingRow() : getSelectedRow();
	}

	/** The view indexes of the editable columns. */
	private List<Integer> editableColumns() {
		List<Integer> columns = new ArrayList<Integer>();
		// With no current row, row 0 decides which columns count as editable. Boolean columns (the
		// return tick, duty-free) are left out.
		int row = Math.max(currentRow(), 0);
		for (int i = 0; i < getColumnCount(); i++)
			if (getRowCount() > 0 && isCellEditable(row, i) && getColumnClass(i) != Boolean.class)
				columns.add(i);
		return columns;
	}
}
