package calralia.table.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * A text-field editor for whole numbers. The edited value is an Integer (null for empty text).
 * Text that {@link #validInputValue(Object)} refuses keeps the editor open with a red border and
 * {@link #getInvalidMessage()} as tool tip.
 */
public class IntegerEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	private final Border normalBorder;

	public IntegerEditor() {
		super(new JTextField());
		JTextField field = (JTextField) getComponent();
		field.setHorizontalAlignment(JTextField.RIGHT);
		// The field's own border, put back after a refused input.
		normalBorder = field.getBorder();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		JTextField field = (JTextField) getComponent();
		// One field serves every cell, so a red border and tip left by a refused input are cleared
		// first.
		field.setBorder(normalBorder);
		field.setToolTipText(null);
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	/**
	 * The text as Integer; null for empty text; the text itself when it is no whole number.
	 */
	public Object getCellEditorValue() {
		String text = ((JTextField) getComponent()).getText().trim();
		if (text.isEmpty()) {
			return null;
		}
		try {
			return Integer.valueOf(text);
		} catch (NumberFormatException ex) {
			// Reached only when a subclass's validInputValue accepts such text; the cell then gets
			// the String.
			return text;
		}
	}

	public boolean stopCellEditing() {
		JTextField field = (JTextField) getComponent();
		if (!validInputValue(field.getText())) {
			field.setBorder(BorderFactory.createLineBorder(Color.red));
			field.setToolTipText(getInvalidMessage());
			Toolkit.getDefaultToolkit().beep();
			// False keeps the editor open and the text uncommitted.
			return false;
		}
		return super.stopCellEditing();
	}

	/**
	 * Whether the typed text may be committed: empty, or a whole number.
	 */
	public boolean validInputValue(Object inputValue) {
		if (inputValue == null || inputValue.toString().trim().isEmpty()) {
			return true;
		}
		try {
			// Text outside the int range is refused: "2147483648" is not valid.
			Integer.parseInt(inputValue.toString().trim());
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * Why the input was refused.
	 */
	public String getInvalidMessage() {
		return "Please enter a whole number.";
	}
}
