/*
 * Provides a modal editor for one customer's part-catalog rule, a text condition of clauses such
 * as ps.productCode like '%X%' joined by OR or AND. On opening it loads the saved condition from
 * the sales server. translateConditionDesc splits it into clauses, getComponentValue splits each
 * clause into connector, attribute, operator and value, and each clause becomes one grid row of
 * combo boxes and a text field. Rows live in the components map keyed by grid row index, with the
 * static row counter as the next free index, shared by every instance. On OK each row's toString
 * rebuilds its clause and the joined text is sent back.
 */
package bb.gui.sales.so;

import bb.common.SGCustomerCatalogPK;
import bb.common.SGCustomerCatalogVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.sales.SalesUtil;
import bb.gui.server.SalesServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.TableLayoutEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class RuleAddCgCustomerPartDialog extends JDialog {

	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help|okWithoutClose,cancel");
	BorderLayout layout = new BorderLayout();
	JPanel editPane = new JPanel();
	JPanel centerPane = new JPanel();
	TableLayoutEx tableLayout;
	/**
	 * Taken from the parent pane; used both to load the saved condition and as the key of the
	 * record written on OK.
	 */
	private String customerID;

	/**
	 * Condition text as loaded from the server; it stays empty if loading fails, and every reset
	 * re-parses this loaded value rather than the edited rows.
	 */
	private String conditionDesc = "";
	/**
	 * Six grid columns: connector, attribute, operator, value, then two button columns; only the
	 * value column gets a different size from the rest.
	 */
	private double[] columns = { -2.0, -2.0, -2.0, -1.0, -2.0, -2.0 };
	/**
	 * One size entry for the header plus one per data row; replaced in addRow and resetConponent.
	 */
	private static double[] rows = { -2.0 };
	/**
	 * Next free grid row index; row 0 is the header, so data rows occupy 1..row-1 and components
	 * holds exactly those keys.
	 */
	private static int row = 1;
	/**
	 * One shared add button; each addRow places it on the newest row, which moves it out of its
	 * previous cell.
	 */
	private BB2UIButton btnAddRow = new BB2UIButton(IconStore.ADD_ICON);

	public RuleAddCgCustomerPartDialog(AddCGCustomerPartPane parent) {
		super(AbstractMainUI.getInstance());
		customerID = parent.getCustomerId();
		try {
			// On failure the error is shown and conditionDesc stays empty, so the editor opens
			// with one blank row.
			conditionDesc = SalesServerActionManager.getInstance().getSGPartCatalogConditionDescForCustomerID(customerID);
		}
		catch (Exception e) {
			ClientUtil.showException(e);
		}

		setModal(true);
		init();
		setTitle(SalesUtil.getString("RuleAddCgCustomerPartDialog.2AddCustomerPartCatalogUnderRule"));
		setSize(400, getHeight());
		pack();
		ClientUtil.setupWindow((JPanel) getContentPane());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Splits at each " ps." so each element holds one clause, and moves a trailing OR/AND from one
	 * element to the front of the next. Element 0 is the text before the first separator and
	 * element 1 the first clause, so neither takes a connector. Example: " ps.pk.partNumber = 'A'
	 * OR ps.productCode like '%X%' " gives "", " ps.pk.partNumber = 'A' " and " OR  ps.productCode
	 * like '%X%' ". Empty elements are left empty.
	 */
	public static String[] translateConditionDesc(String conditionDesc) {
		String[] descs = conditionDesc.split(" ps.");
		for (int i = 0; i < descs.length; i++) {
			if (descs[i] == null || "".equals(descs[i].trim())) {
				continue;
			}
			descs[i] = " ps." + descs[i];
			if (i < 2) { // there is no or / and
			}
			else {
				if (descs[i - 1] == null || "".equals(descs[i - 1])) {
				}
				else {
					if (descs[i - 1].trim().toUpperCase().endsWith("OR")) {
						descs[i] = " OR " + descs[i];
						descs[i - 1] = descs[i - 1].substring(0, descs[i - 1].lastIndexOf("OR"));
					}
					else if (descs[i - 1].trim().toUpperCase().endsWith("AND")) {
						descs[i] = " AND " + descs[i];
						descs[i - 1] = descs[i - 1].substring(0, descs[i - 1].lastIndexOf("AND"));
					}
				}
			}
		}
		return descs;
	}

	//return a array with 4 elements who is value of each jcomponent in each row
	public static String[] getComponentValue(String condition) {
		// Blank elements from translateConditionDesc give null, which resetConponent skips.
		if (condition == null || "".equals(condition.trim())) {
			return null;
		}
		String[] values = new String[4];
		// Slot 0 gets the leading connector, or an empty string for the first clause.
		if (condition.trim().toUpperCase().startsWith("OR")) {
			values[0] = "OR";
			condition = condition.trim().substring(condition.indexOf("OR") + 2, condition.trim().length()).trim();
		}
		else if (condition.trim().toUpperCase().startsWith("AND")) {
			values[0] = "AND";
			condition = condition.trim().substring(condition.indexOf("AND") + 3, condition.trim().length()).trim();
		}
		else {
			values[0] = "";
			condition = condition.trim();
		}
		// The attribute runs from "ps." to the first space, e.g. ps.productCode in "ps.productCode
		// like '%X%'".
		values[1] = condition.substring(condition.indexOf("ps."), condition.indexOf(" ")).trim();
		// What remains is the operator plus any quoted value, e.g. "like '%X%'".
		condition = condition.replaceFirst(values[1], "").trim();
		if (!condition.trim().endsWith("'")) {
			values[2] = condition.trim(); //is null is not null
			values[3] = "";
		}
		else {
			// The operator is the text before the first quote; the value lies between the first
			// and last quote.
			int quoteStart = condition.indexOf("'");
			values[2] = condition.substring(0, quoteStart).trim();
			condition = condition.trim();
			condition = condition.substring(quoteStart + 1, condition.lastIndexOf("'"));
			// A like pattern without a leading % was written for beginwith, so it maps back: 'AB%'
			// gives beginwith and AB, while '%X%' stays like with X.
			if (OperatorChar.LIKE.equals(values[2]) && !condition.trim().startsWith("%")) {
				values[2] = OperatorChar.BEGINWITH;
			}
			// Strips every % and collapses doubled quotes, undoing what RowComponents.toString and
			// escapeLiteral added.
			condition = condition.replace("%", "");
			values[3] = condition.replace("''", "'").trim();
		}
		return values;
	}

	/**
	 * Rebuilds the grid from conditionDesc: clears the panel and row map, resets the static
	 * counters, adds header labels as row 0, then one row per parsed clause, the first without a
	 * connector box.
	 */
	private void resetConponent() {
		editPane.removeAll();
		components.clear();
		row = 1;
		rows = new double[] { -2.0 };
		editPane.setBorder(ClientUtil.createTitleBorder("", new Insets(2, 10, 2, 10)));
		// A fresh layout replaces the one still sized for the removed rows; addRow works on this
		// field, so it must exist before any row is added.
		tableLayout = new TableLayoutEx(columns, rows, 5, 5);
		editPane.setLayout(tableLayout);
		editPane.add(new JLabel(GeneralUtil.getString("BatchAddCgCustomerPartDialog.RelationCharacter")), "0,0");
		editPane.add(new JLabel(GeneralUtil.getString("BatchAddCgCustomerPartDialog.AttributeName")), "1,0");
		editPane.add(new JLabel(GeneralUtil.getString("BatchAddCgCustomerPartDialog.ComparisonOperator")), "2,0");
		editPane.add(new JLabel(GeneralUtil.getString("BatchAddCgCustomerPartDialog.InputValue")), "3,0");
		editPane.add(new JLabel(), "4,0");
		String[] descs = translateConditionDesc(conditionDesc);
		for (int i = 0; i < descs.length; i++) {
			String[] componentValues = getComponentValue(descs[i]);
			if (componentValues != null) {
				if (row == 1) {
					addRow(editPane, true, componentValues);
				}
				else {
					addRow(editPane, false, componentValues);
				}
			}
		}
		// Runs only when no clause was parsed, adding one blank first row so the grid is never
		// empty.
		while (row <= 1) {
			if (row == 1) {
				addRow(editPane, true, null);
			}
			else {
				addRow(editPane, false, null);
			}
		}
		pack();
		validate();
	}

	private void init() {
		//bottom
		setLayout(layout);
		add(buttonPane, BorderLayout.SOUTH);
		//left
		BB2UIButton btnClear = new BB2UIButton(IconStore.RESET_ICON);
		buttonPane.getLeftButtonPane().add(btnClear);
		//center
		add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		centerPane.add(new JScrollPane(editPane), BorderLayout.CENTER);

		btnClear.setToolTipText(GeneralUtil.getString("RuleAddCgCustomerPartDialog.Reset"));
		btnAddRow.setToolTipText(GeneralUtil.getString("AddDialog.Add"));

		//add init component
		resetConponent();

		// Reset discards edits and rebuilds from the condition loaded at construction.
		btnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetConponent();
			}
		});

		btnAddRow.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				addRow(editPane, false, null);
				validate();
			}
		});

		buttonPane.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok_Clike();
			}
		});

		buttonPane.getCancelButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel_Click();
			}
		});
	}

	/**
	 * Joins each row's clause text in key order from 1; the loop ends at the first missing key,
	 * which is key row since the map never holds it. Incomplete rows add a single space.
	 */
	private String getConditionDesc() {
		String conditionDesc = "";
		for (int Counter = 1; Counter <= row; Counter++) {
			if (components.get(Counter) == null) {
				break;
			}
			conditionDesc = conditionDesc + (RowComponents) components.get(Counter);
		}
		return conditionDesc;
	}

	/**
	 * Grid row index to that row's editors; resetRowNumber keeps the keys contiguous from 1 after
	 * a delete. As a field initialiser it runs before the constructor body, so init can use it.
	 */
	private Map<Integer, RowComponents> components = new HashMap<Integer, RowComponents>();

	/**
	 * Doubles each single quote, e.g. O'Neil becomes O''Neil, so the value stays inside its quoted
	 * literal; getComponentValue reverses this.
	 */
	private static String escapeLiteral(String value) {
		return value.replace("'", "''");
	}

	/**
	 * Places the row at index row, advances the counter and grows the row sizes to cover the
	 * header plus every data row. initValue, when given, is the four-element array from
	 * getComponentValue.
	 */
	private void addRow(JComponent panel, boolean isFirstRow, String[] initValue) {
		int row1 = row;
		row = row + 1;
		rows = new double[row];
		for (int i = 0; i < row; i++) {
			rows[i] = -2.0;
		}
		tableLayout.setRow(rows);
		RelationCharacterComboBox relationCom = new RelationCharacterComboBox();
		AttributeComboBox attribute = new AttributeComboBox();
		ComparisonOperatorComboBox operate = new ComparisonOperatorComboBox();
		JTextField txtValue = new JTextField(10);
		// The connector is AND unless the parsed value is OR; the first row's empty connector also
		// gives AND, but that box is never shown for it.
		if (initValue != null && initValue.length == 4) {
			if ("OR".equals(initValue[0].trim())) {
				relationCom.setSelectedItem("OR");
			}
			else {
				relationCom.setSelectedItem("AND");
			}
			attribute.setSelectedItem(initValue[1]);
			operate.setSelectedItem(initValue[2]);
			txtValue.setText(initValue[3]);
		}
		// The button keeps its own index, updated on renumbering, so its listener deletes the
		// right row.
		IndexCancelButton btnCancel = new IndexCancelButton(row1);
		RowComponents com;
		// The first row has no connector and no cancel button, so at least one row always remains;
		// its entry holds a fresh JLabel, giving toString no connector.
		if (isFirstRow) {
			panel.add(new JLabel(), "0," + row1);
			panel.add(attribute, "1," + row1);
			panel.add(operate, "2," + row1);
			panel.add(txtValue, "3," + row1);
			panel.add(btnAddRow, "4," + row1);
			panel.add(new JLabel(), "5," + row1);
			com = new RowComponents(new JComponent[] { new JLabel(), attribute, operate, txtValue });
		}
		else {
			panel.add(relationCom, "0," + row1);
			panel.add(attribute, "1," + row1);
			panel.add(operate, "2," + row1);
			panel.add(txtValue, "3," + row1);
			panel.add(btnCancel, "4," + row1);
			panel.add(btnAddRow, "5," + row1);
			com = new RowComponents(new JComponent[] { relationCom, attribute, operate, txtValue });
		}
		components.put(row1, com);
		com.btnCancel = btnCancel;

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// removeComponent needs the counter before the decrement and resetRowNumber needs
				// it after, to shift later entries down.
				int i = btnCancel.row;
				tableLayout.deleteRow(i);
				removeComponent(i);
				row = row - 1;
				resetRowNumber(i);
			}
		});

		// pressing Enter in the value field adds a new row
		KeyStroke theEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		ActionMap actionMap = txtValue.getActionMap();
		InputMap inputMap = txtValue.getInputMap(JComponent.WHEN_FOCUSED);
		inputMap.put(theEnter, "KEY_OF_INPUT");
		actionMap.put("KEY_OF_INPUT", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				addRow(editPane, false, null);
				validate();
			}
		});
	}

	/**
	 * The parameter shadows the static counter, hence the qualified name. totalRow is the row
	 * count before deletion: with rows 1..3 (counter 4) it is 3 and the add button moves to column
	 * 5 of row 2, the new last row; with only two rows it returns to column 4 of row 1.
	 */
	private void removeComponent(int row) {
		RowComponents com = components.get(row);
		for (JComponent c : com.coms) {
			tableLayout.removeLayoutComponent(c);
		}
		int totalRow = RuleAddCgCustomerPartDialog.row - 1;
		if (totalRow == 2) {
			editPane.add(btnAddRow, "4,1");
		}
		else {
			if (RuleAddCgCustomerPartDialog.row > 2) {
				editPane.add(btnAddRow, "5," + (totalRow - 1));
			}
		}
		tableLayout.layoutContainer(editPane);
	}

	/**
	 * Drops the deleted entry and shifts each later one down a key, updating its row and cancel
	 * button. Deleting 2 of rows 1..3 (counter now 3) moves 3 to 2; the final remove clears the
	 * stale top key so the map again holds 1..row-1.
	 */
	private void resetRowNumber(int deletedRowNumber) {
		components.remove(deletedRowNumber);
		for (int i = deletedRowNumber + 1; i <= row; i++) {
			RowComponents com = components.get(i);
			com.setRow(i - 1);
			components.remove(i - 1);
			components.put(i - 1, com);
		}
		components.remove(row);
	}

	/**
	 * Cancel button carrying the grid row it deletes; toString shows that index.
	 */
	class IndexCancelButton extends BB2UIButton {

		int row = 0;

		public IndexCancelButton(int row) {
			super(IconStore.CANCEL_ICON);
			this.row = row;
		}

		public int setRow(int i) {
			row = i;
			return i;
		}

		public String toString() {
			return String.valueOf(row);
		}

	}

	/**
	 * One grid row's editors in column order, plus its cancel button; toString turns them into one
	 * condition clause.
	 */
	class RowComponents {

		int row = 0;
		JComponent[] coms = null;
		IndexCancelButton btnCancel = null;

		public RowComponents(JComponent[] coms) {
			this.coms = coms;
		}

		public String getDesc() {
			String desc = "";
			return desc;
		}

		@Override
		public String toString() {
			String desc = "";
			String relation = "";
			String attribute = "";
			String oper = "";
			String value = "";
			for (JComponent component : coms) {
				if (component instanceof RelationCharacterComboBox) {
					relation = ((RelationCharacterComboBox) component).getSelectedItem().toString();
				}
				else if (component instanceof AttributeComboBox) {
					attribute = ((AttributeComboBox) component).getSelectedItem().toString();
				}
				else if (component instanceof ComparisonOperatorComboBox) {
					oper = ((ComparisonOperatorComboBox) component).getSelectedItem().toString();
				}
				else if (component instanceof JTextField) {
					value = ((JTextField) component).getText();
				}
			}
			if (relation != null) {
				desc = desc + relation;
			}
			if (attribute == null || "".equals(attribute) || oper == null || "".equals(oper) || value == null || ("".equals(value) && !oper.endsWith("null"))) {
				return " ";
			}
			else {
				if ("beginwith".equals(oper)) {
					desc = desc + " " + attribute + " like '" + escapeLiteral(value) + "%' ";
				}
				else if (oper.endsWith("like")) {
					desc = desc + " " + attribute + " " + oper + " '%" + escapeLiteral(value) + "%' ";
				}
				else if (oper.endsWith("null")) {
					desc = desc + " " + attribute + " " + oper + " ";
				}
				else {
					desc = desc + " " + attribute + " " + oper + " '" + escapeLiteral(value) + "' ";
				}
				return desc;
			}
		}

		/**
		 * Keeps the cancel button's index in step with the row.
		 */
		public void setRow(int row) {
			this.row = row;
			if (btnCancel != null) {
				btnCancel.setRow(row);
			}
		}
	}

	/**
	 * Stores the rebuilt condition as both comments and condition of the customer's INVENTORY
	 * catalog record; on a server error the error is shown and the dialog stays open.
	 */
	private void ok_Clike() {
		try {
			String conditionDes = getConditionDesc();
			SGCustomerCatalogVO vo = new SGCustomerCatalogVO();
			vo.setPk(new SGCustomerCatalogPK(customerID, "", "", "INVENTORY"));
			vo.setComments(conditionDes);
			vo.setConditionDes(conditionDes);
			SalesServerActionManager.getInstance().updateSGCustomerCatalog(vo);
			translateConditionDesc("");
			dispose();
		}
		catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
	}

	private void cancel_Click() {
		dispose();
	}

	/**
	 * Items stay the raw OR/AND that toString writes into clauses; the renderer only shows a
	 * localized label keyed by the uppercased item.
	 */
	private class RelationCharacterComboBox extends JComboBox {

		public RelationCharacterComboBox() {
			super(new String[] { "OR", "AND" });
			setRenderer(new DefaultListCellRenderer() {

				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					if (value instanceof String) {
						String type = (String) value;
						type = SalesUtil.getString("BatchAddCgCustomerPartDialog." + type.toUpperCase().trim());
						setText(type);
					}
					return this;
				}
			});
		}
	}

	/**
	 * The label key drops "ps." and "pk.", e.g. ps.pk.partNumber becomes partNumber; the items
	 * themselves are the field paths written into clauses.
	 */
	private class AttributeComboBox extends JComboBox {

		public AttributeComboBox() {
			super(getAttributes());
			setRenderer(new DefaultListCellRenderer() {

				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					if (value instanceof String) {
						String type = (String) value;
						type = SalesUtil.getString("BatchAddCgCustomerPartDialog." + type.replace("ps.", "").replace("pk.", "").trim());
						setText(type);
					}
					return this;
				}
			});
		}
	}

	/**
	 * Selectable fields; a parsed attribute outside this list is not selected by setSelectedItem
	 * on a non-editable combo box, so the first item stays selected.
	 */
	public String[] getAttributes() {
		String[] attributes = { "ps.pk.partNumber", "ps.pk.partType", "ps.commodityCode", "ps.productCode", "ps.description" };
		return attributes;
	}

	/**
	 * These strings are both combo items and the SQL text written into clauses, except BEGINWITH,
	 * which toString rewrites as like with a trailing %.
	 */
	public static class OperatorChar {
		public static String EQUAL = "=";
		public static String NOTEQUAL = "<>";
		public static String GREATER = ">";
		public static String GREATEROREQUAL = ">=";
		public static String LESS = "<";
		public static String LESSOREQUAL = "<=";
		public static String ISNULL = "is null";
		public static String ISNOTNULL = "is not null";
		public static String BEGINWITH = "beginwith";
		public static String LIKE = "like";
		public static String NOTLIKE = "not like";
	}

	/**
	 * Word operators get a label key with spaces removed and uppercased, e.g. is not null becomes
	 * ISNOTNULL; symbolic ones are shown as they are.
	 */
	private class ComparisonOperatorComboBox extends JComboBox {

		public ComparisonOperatorComboBox() {
			super(new String[] { OperatorChar.EQUAL, OperatorChar.NOTEQUAL, OperatorChar.GREATER, OperatorChar.GREATEROREQUAL, OperatorChar.LESS,
					OperatorChar.LESSOREQUAL, OperatorChar.ISNULL, OperatorChar.ISNOTNULL, OperatorChar.BEGINWITH, OperatorChar.LIKE, OperatorChar.NOTLIKE });
			setRenderer(new DefaultListCellRenderer() {

				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					if (value instanceof String) {
						String type = (String) value;
						if (operatorIsNeedTranslate(type)) {
							type = SalesUtil.getString("BatchAddCgCustomerPartDialog." + type.replace(" ", "").toUpperCase().trim());
						}
						setText(type);
					}
					return this;
				}
			});
		}
	}

	/**
	 * False only for the six symbolic comparisons; any other string, null included, needs a
	 * localized label.
	 */
	public static boolean operatorIsNeedTranslate(String str) {
		if (OperatorChar.EQUAL.equals(str)) {
			return false;
		}
		else if (OperatorChar.NOTEQUAL.equals(str)) {
			return false;
		}
		else if (OperatorChar.GREATER.equals(str)) {
			return false;
		}
		else if (OperatorChar.GREATEROREQUAL.equals(str)) {
			return false;
		}
		else if (OperatorChar.LESS.equals(str)) {
			return false;
		}
		else if (OperatorChar.LESSOREQUAL.equals(str)) {
			return false;
		}
		return true;
	}

}
