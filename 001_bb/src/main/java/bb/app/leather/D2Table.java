/*
 * Builds a two-dimensional quantity grid for one part and process. Each column after the first
 * stands for one value of a first attribute, and each row stands for one value of a second
 * attribute, both ordered by ascending value id. The constructor loads the attribute values from
 * the server, registers the columns, adds the row nodes and can call installData. installData
 * fills two maps keyed "row-column": values, which rendering and editing read and write, and
 * originValues, which holds the summed server quantities. getQuantityItems and getInputTotal read
 * the grid back, and showCellDetail opens the server rows behind one cell.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.RightRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import calralia.ElementAttribute;

public class D2Table extends HyperElementTable {

	/**
	 * When true, every loaded cell starts at 0 in values and uses the editable renderer, which
	 * shows the server total beside the input.
	 */
	private boolean editable = false;

	/**
	 * When true, isCellEditable allows editing of exactly those cells that have an entry in
	 * values, whatever editable says.
	 */
	private boolean disableEmptyCell = false;

	/**
	 * Raw collections keep the order the server returned; showCellDetail indexes into these, while
	 * columns and rows follow the id-sorted maps below.
	 */
	private Collection<AttributeValueVO> attributeOneRawValues = null;

	private Collection<AttributeValueVO> attributeTwoRawValues = null;

	/**
	 * Keyed by value id, so iteration is in ascending id order; that order fixes column positions
	 * (from 1) and row positions (from 0).
	 */
	private TreeMap<Integer, AttributeValueVO> attributeOneValues = new TreeMap<Integer, AttributeValueVO>();

	private TreeMap<Integer, AttributeValueVO> attributeTwoValues = new TreeMap<Integer, AttributeValueVO>();

	/**
	 * In editable mode every loaded key holds 0 here, so only what the user types is counted.
	 */
	private TreeMap<String, Integer> values = new TreeMap<String, Integer>(); // row-column -> value

	private TreeMap<String, Integer> originValues = new TreeMap<String, Integer>(); // row-column -> value

	/**
	 * Taken from the last value loaded; it stays empty when no attribute id is given.
	 */
	private String attributeOneName = "";

	private String attributeTwoName = "";

	private String partNumber = null;

	private Integer processID = null;

	private String refdoc = null;

	private String originDoc = null;

	private boolean hyperBalanceDetail = true; 

	public D2Table(String partNumber, 
		Integer processID, 
		Integer attributeOneID, 
		Integer attributeTwoID, 
		String refdoc,
		String originDoc, 
		boolean editable,
		boolean disableEmptyCell,
		boolean installQuantity,
		boolean hyperBalanceDetail) {

		this.partNumber = partNumber;
		this.processID = processID;
		this.editable = editable;
		this.disableEmptyCell = disableEmptyCell;
		this.hyperBalanceDetail = hyperBalanceDetail;

		setRowHeight(getRowHeight() + 4);

		try {

			// The name is overwritten on each pass, so it ends up as the name on the last value
			// returned.
			if (attributeOneID != null) {

				attributeOneRawValues = AppUtil.findAttributeValues(attributeOneID);

				for (AttributeValueVO attrValue: attributeOneRawValues) {
					attributeOneValues.put(attrValue.getId(), attrValue);
					attributeOneName = attrValue.getAttributeName();
				}

			}

			if (attributeTwoID != null) {

				attributeTwoRawValues = AppUtil.findAttributeValues(attributeTwoID);

				for (AttributeValueVO attrValue: attributeTwoRawValues) {
					attributeTwoValues.put(attrValue.getId(), attrValue);
					attributeTwoName = attrValue.getAttributeName();
				}

			}

			List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();

			String firstColumnID = "bb2.value";

			String firstColumnName = attributeOneName;

			// With a second attribute the header reads second-then-first, e.g. names "X" and "Y"
			// give "X  \  Y".
			if (attributeTwoName != null && !attributeTwoName.isEmpty()) {
				firstColumnName = attributeTwoName + "  \\  " + firstColumnName;
			}

			attributes.add(createElementAttribute(firstColumnID, firstColumnName, new RightRenderer(), true));

			for (Integer attrOneID: attributeOneValues.keySet()) {
				AttributeValueVO attr = attributeOneValues.get(attrOneID);

				TableCellRenderer render = new D2TableCellRenderer();

				if (editable) {
					render = new D2TableEditableCellRenderer();
				}

				// The key is the column's position as text: the first value column gets "1"
				// because the list already holds the label column. That position is the column
				// index used in the "row-column" keys.
				attributes.add(createElementAttribute(attributes.size() + "", attr.getValue(), render, true));
			}

			registerElementClassAttributes(BB2Node.class, attributes);

			initExtendColumn();

			// One row per second-attribute value in ascending id order. The map is created at
			// declaration, so only emptiness is checked in practice.
			if (attributeTwoValues != null && !attributeTwoValues.isEmpty()) {

				for (Integer attrTwoID: attributeTwoValues.keySet()) {
					AttributeValueVO attribute = attributeTwoValues.get(attrTwoID);
					BB2Node node = new BB2Node();
					node.setUserObject(attribute);
					getDataBox().addElement(node);
				}

			}
			else {
				// Without a second attribute there is exactly one row, row 0, and it has no user
				// object.
				BB2Node node = new BB2Node();
				node.setUserObject(null);
				getDataBox().addElement(node);
			}

			// When installQuantity is false the grid stays empty until installData is called.
			if (installQuantity) {
				installData(refdoc, originDoc);
			}

		}
		catch (ServerActionException ex) {
			// A server failure is shown, and the table keeps whatever columns and rows were built
			// before it.
			CommonUI.showException(this, ex);
		}

	}

	private ElementAttribute createElementAttribute(String key, String title, TableCellRenderer renderer, boolean expend) {
		ElementAttribute att = HyperElementTable.createClientProperty(key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		att.setEditorClass(D2TableQuantityEditor.class.getName());
		return att;
	}

	/**
	 * Reads on-hand items when refdoc is null, otherwise the part log for that document. Both maps
	 * are cleared first, so a repeat call replaces earlier results instead of adding to them.
	 */
	public void installData(String refdoc, String originDoc) {

		this.refdoc = refdoc;

		this.originDoc = originDoc;

		values.clear();

		originValues.clear();

		try {

			Collection data = null;

			if (refdoc == null) {
				data = AppUtil.findPartOnhandItem(partNumber, null, processID, null, null, refdoc, originDoc, null, false, 0, Integer.MAX_VALUE);
			}
			else {
				data = AppUtil.findPartLog(partNumber, refdoc, originDoc, null, null, null, null, false, null, 0, Integer.MAX_VALUE);
			}

			Collection<PartOnhandItemVO> result = data;

			for (PartOnhandItemVO vo: result) {

				Integer itemProcessID = vo.getProcessID();

				// Items with no process, or with a different process, are skipped.
				if (itemProcessID != null && itemProcessID.equals(processID)) {

					// An item is placed if either of its attribute value ids is known; the other
					// one may be unmatched.
					boolean oneValueExist = attributeOneValues.keySet().contains(vo.getAttributeOneValueID());
					boolean twoValueExist = attributeTwoValues.keySet().contains(vo.getAttributeTwoValueID());

					if (oneValueExist || twoValueExist) {

						// indexOf gives the position in ascending id order, and the +1 skips the
						// label column. Example: ids {5, 9, 12} and item id 9 give column 2. An
						// unknown id gives -1+1 = 0.
						int cellColumnIndex = 1 + new ArrayList<Integer>(attributeOneValues.keySet()).indexOf(vo.getAttributeOneValueID());
						int cellRowIndex = new ArrayList<Integer>(attributeTwoValues.keySet()).indexOf(vo.getAttributeTwoValueID());

						if (cellColumnIndex == -1) {
							cellColumnIndex = 0;
						}

						// An unknown or absent second id falls back to row 0, which is also the
						// only row when there is no second attribute.
						if (cellRowIndex == -1) {
							cellRowIndex = 0;
						}

						Integer cellValue = vo.getQuantity();

						String key = cellRowIndex + "-" + cellColumnIndex;

						// Several items can land in one cell and their quantities are summed:
						// items of 3 and 4 in "0-2" give 7.
						Integer oldValue = values.get(key);

						if (oldValue != null) {

							oldValue = oldValue + cellValue;

							// In editable mode the cell is reset to 0, while originValues still
							// collects the server total shown beside the input.
							if (editable) {
								values.put(key, 0);
							}
							else {
								values.put(key, oldValue);
							}

							if (originValues.get(key) != null) {
								originValues.put(key, cellValue + originValues.get(key));
							}
							else {
								originValues.put(key, oldValue);
							}

						}
						else {

							if (editable) {
								values.put(key, 0);
							}
							else {
								values.put(key, cellValue);
							}

							if (originValues.get(key) != null) {
								originValues.put(key, cellValue + originValues.get(key));
							}
							else {
								originValues.put(key, cellValue);
							}
						}

					}

				}

			}

		}
		catch (ServerActionException ex) {
			CommonUI.showException(this, ex);
		}

	}

	@Override
	public Object getValueAt(int row, int column) {
		// Every cell from column 1 on is served from values and not from the model, so the grid
		// shows only what installData or setValueAt stored.
		if (row >= 0 && column >= 1) {
			return getQuantityValueAt(row, column);
		}
		else {
			return super.getValueAt(row, column);
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {

		Integer intValue = null;

		// Any non-Integer value, a String included, is stored as null, which clears the cell.
		if (value instanceof Integer) {
			intValue = (Integer) value;
		}

		values.put(row + "-" + column, intValue);

		super.setValueAt(intValue, row, column);

	}

	public Integer getQuantityValueAt(int row, int column) {
		String key = row + "-" + column;
		Integer value = values.get(key);

		return value;
	}

	public Integer getOriginQuantityValueAt(int row, int column) {
		String key = row + "-" + column;
		return originValues.get(key);
	}

	/**
	 * Column 0 is never editable. With disableEmptyCell, any cell that has an entry is editable
	 * even when editable is false.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		if (column == 0) {
			return false;
		}
		else {

			if (disableEmptyCell) {
				Integer value = getQuantityValueAt(row, column);
				return (value != null);
			}
			
			return editable;
		}
	}

	@Override
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Requires a column of at least 1, since column 1 maps to list index 0.
	 */
	private Integer getColumnAttributeID(int column) {
		// Columns map to attribute values in the sorted id order, as in installData.
		return new ArrayList<Integer>(attributeOneValues.keySet()).get(column - 1);
	}

	/**
	 * The single row of a table built without a second attribute has no second id, so null is
	 * returned for it.
	 */
	private Integer getRowAttributeID(int row) {
		if (attributeTwoRawValues == null || attributeTwoRawValues.isEmpty()) {
			return null;
		}
		else {
			return new ArrayList<Integer>(attributeTwoValues.keySet()).get(row);
		}
	}

	/**
	 * Stops any open edit first so the value being typed is counted. It returns one entry for each
	 * cell holding a nonzero integer, paired with that cell's column and row attribute ids; blank
	 * and non-numeric cells are skipped.
	 */
	public Collection<AttributeQuantity> getQuantityItems() {

		if (isEditing()) {
			TableCellEditor editor = getCellEditor();
			if (editor != null) {
				editor.stopCellEditing();
			}
		}

		ArrayList<AttributeQuantity> items = new ArrayList<AttributeQuantity>();

		for (int row = 0; row < getRowCount(); row++) {

			for (int column = 1; column < getColumnCount(); column++) {
				Object value = getValueAt(row, column);
				if (value == null || value.toString().trim().isEmpty()) {
					continue;
				}

				String valueString = value.toString().trim();

				try {

					int qty = Integer.valueOf(valueString);

					if (qty != 0) { // negative number is allowed

						Integer attributeOneID = getColumnAttributeID(column);
						Integer attributeTwoID = getRowAttributeID(row);

						items.add(new AttributeQuantity(attributeOneID, attributeTwoID, qty));
					}

				}
				catch (NumberFormatException ex) {
					// ignore
				}

			}
		}

		return items;
	}

	/**
	 * Sums every integer cell, negatives included. Unlike getQuantityItems, it does not stop an
	 * open edit, so text still in the editor is left out.
	 */
	public int getInputTotal() {

		int total = 0;

		for (int row = 0; row < getRowCount(); row++) {

			for (int column = 1; column < getColumnCount(); column++) {

				Object value = getValueAt(row, column);

				if (value == null || value.toString().trim().isEmpty()) {
					continue;
				}

				String valueString = value.toString().trim();

				try {

					int qty = Integer.valueOf(valueString);

					total = total + qty;

				}
				catch (NumberFormatException ex) {
					// ignore
				}
			}

		}

		return total;
	}

	/**
	 * Picks the attribute values by position in the raw collections, in server order, and then
	 * queries on-hand items for this part, process, refdoc and originDoc. A missing raw collection
	 * leaves that id null in the query.
	 */
	public void showCellDetail(int row, int column) {

		AttributeValueVO attrOneVO = null;

		if (attributeOneRawValues != null) {
			attrOneVO = new ArrayList<AttributeValueVO>(attributeOneRawValues).get(column - 1);
		}

		AttributeValueVO attrTwoVO = null;

		if (attributeTwoRawValues != null) {
			attrTwoVO = new ArrayList<AttributeValueVO>(attributeTwoRawValues).get(row);
		}

		Integer attrValueOneID = null;

		if (attrOneVO != null) {
			attrValueOneID = attrOneVO.getId();
		}

		Integer attrValueTwoID = null;

		if (attrTwoVO != null) {
			attrValueTwoID = attrTwoVO.getId();
		}

		try {

			Collection<PartOnhandItemVO> data = AppUtil.findPartOnhandItem(partNumber, null, processID, attrValueOneID, attrValueTwoID, refdoc, originDoc, null, false, 0, Integer.MAX_VALUE);

			PartOnhandItemTable table = new PartOnhandItemTable();
			table.installTableData(data);

			JScrollPane scroll = new JScrollPane(table);
			scroll.setPreferredSize(new Dimension(700, 350));

			JOptionPane.showMessageDialog(ClientUtil.getClientUIForComponent(table), scroll, "Balance Detail", JOptionPane.PLAIN_MESSAGE, null);

		}
		catch (ServerActionException ex) {
			CommonUI.showException(this, ex);
		}

	}

	public boolean isHyperBalanceDetail() {
		return hyperBalanceDetail;
	}

}
