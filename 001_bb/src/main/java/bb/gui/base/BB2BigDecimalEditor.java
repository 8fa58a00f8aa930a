package bb.gui.base;

import bb.gui.ClientUtil;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Edits a decimal cell in a right-aligned text field; the value is a BigDecimal (null for empty
 * text). When {@link #validate()} is on, text that is no number keeps the editor open with a red
 * border.
 */
public class BB2BigDecimalEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;

	private final boolean positive;

	private final Border normalBorder;

	/**
	 * @param positive
	 *            "true" to accept only numbers above zero
	 */
	public BB2BigDecimalEditor(String positive) {
		// Any text but "true", ignoring case, including null, means numbers need not be above
		// zero.
		super(new JTextField());
		this.positive = Boolean.parseBoolean(positive);
		JTextField field = (JTextField) getComponent();
		field.setHorizontalAlignment(JTextField.RIGHT);
		normalBorder = field.getBorder();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		JTextField field = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// The border is reset on every edit, as a refused stop may have left it red.
		field.setBorder(normalBorder);
		// toPlainString keeps exponents out of the field: 1E+3 is shown as 1000.
		field.setText(value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value == null ? ""
				: value.toString());
		return field;
	}

	/**
	 * The text as BigDecimal; null for empty text; the text itself when it is no number.
	 */
	public Object getCellEditorValue() {
		String text = ((JTextField) getComponent()).getText().trim();
		if (text.isEmpty())
			return null;
		// Text that is no number is handed back as it is. This only reaches the table when
		// validate() is off.
		if (!ClientUtil.isDoubleDigit(text, false))
			return text;
		return ClientUtil.getStringBigDeciaml(text);
	}

	public boolean stopCellEditing() {
		JTextField field = (JTextField) getComponent();
		String text = field.getText().trim();
		// Empty text always stops editing, as null. Only a non-empty value has to pass the number
		// check, and then also the positive rule.
		if (validate() && !text.isEmpty() && !ClientUtil.isDoubleDigit(text, positive)) {
			field.setBorder(BorderFactory.createLineBorder(Color.red));
			return false;
		}
		return super.stopCellEditing();
	}

	/**
	 * Whether text that is no number is refused; true unless overridden.
	 */
	protected boolean validate() {
		return true;
	}
}
