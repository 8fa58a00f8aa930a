/*
 * Edits D2Table quantities as integers. Like the editable renderer, a cell with a nonzero server
 * total shows a gray "(n)" label beside the text field, inside a red-bordered panel.
 * validInputValue accepts empty text and non-negative integers, and getCellEditorValue turns empty
 * input into 0.
 */
package bb.app.leather;

import bb.gui.ClientUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import calralia.CalraLiaUtil;
import calralia.table.editor.IntegerEditor;

public class D2TableQuantityEditor extends IntegerEditor {

	/**
	 * When null, getInvalidMessage falls back to the superclass message.
	 */
	private String myMessage = null;

	public D2TableQuantityEditor() {
		// Any mouse event starts editing, since every click count is at least zero.
		setClickCountToStart(0);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		Component com = super.getTableCellEditorComponent(table, value, isSelected, row, column);

		D2Table d2Table = ((D2Table) table);

		Integer originalValue = d2Table.getOriginQuantityValueAt(row, column);

		if (originalValue == null || originalValue == 0) {
			return com;
		}
		else {

			final JTextField textField = (JTextField) getComponent();

			JLabel lbOriginalValue = new JLabel("(" + ClientUtil.getNumberString(originalValue, 0) + ")");
			lbOriginalValue.setHorizontalAlignment(SwingConstants.TRAILING);
			lbOriginalValue.setForeground(Color.gray);

			JPanel container = new JPanel(new GridLayout(1, 2, 5, 0));
			container.setBorder(BorderFactory.createLineBorder(Color.red));
			container.add(lbOriginalValue);
			container.add(textField);

			textField.setBorder(null);

			// Deferred so selection and focus apply after the table has put the returned panel in
			// place.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					textField.selectAll();
					textField.requestFocusInWindow();
				}

			});

			return container;

		}

	}

	public boolean validInputValue(Object inputValue) {
		myMessage = null;

		// Null is treated as 0 and is therefore accepted.
		if (inputValue == null) {
			inputValue = new Integer(0);
		}

		if (inputValue instanceof String) {
			if (((String) inputValue).isEmpty()) {
				return true;
			}
		}

		try {

			// " 7 " trims to 7 and is accepted, "-2" is rejected, and "abc" is rejected through
			// the catch.
			int value = Integer.valueOf(inputValue.toString().trim());

			if (value >= 0) {
				return true;
			}
			else {
				return false;
			}

		}
		catch (Exception ex) {
			return false;
		}
	}

	@Override
	public String getInvalidMessage() {
		if (myMessage == null) {
			return super.getInvalidMessage();
		}
		else {
			return myMessage;
		}
	}

	@Override
	public Object getCellEditorValue() {
		Object value = super.getCellEditorValue();

		if (value == null || "".equals(value)) {
			return new Integer(0);
		}

		if (value instanceof Integer) {
			return (Integer) value;
		}

		if (value instanceof Number) {
			return CalraLiaUtil.valueOf(((Number) value).intValue());
		}

		// Text that cannot be parsed is returned unchanged; D2Table.setValueAt then stores it as
		// null.
		try {
			return CalraLiaUtil.valueOf(Integer.parseInt(value.toString()));
		}
		catch (Exception ex) {
			return value;
		}

	}

}
