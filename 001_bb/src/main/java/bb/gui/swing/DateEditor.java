/*
 * Edits a Date table cell with one shared JDatePicker: the cell's value is loaded into it when
 * editing starts and read back when editing stops.
 */
package bb.gui.swing;

import java.awt.Component;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a Date cell with a {@link JDatePicker}.
 */
public class DateEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;

	private final JDatePicker picker = new JDatePicker();

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A value that is not a Date, null included, starts the picker empty.
		picker.setSelectedDate(value instanceof Date ? (Date) value : null);
		return picker;
	}

	public Object getCellEditorValue() {
		return picker.getSelectedDate();
	}
}
