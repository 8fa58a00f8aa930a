/*
 * Edits a map held in the inherited value: its entries are copied into a two-column table shown in
 * an OK/Cancel dialog. Only on OK are the quantities read back into a new map that replaces the
 * value.
 */
package bb.gui.swing.editor;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import calralia.table.editor.ButtonEditor;

/**
 * Edits a map of names to quantities (locations, tracking numbers): the button opens a dialog
 * listing each name with its quantity, and the quantities typed there replace the map when the
 * dialog is confirmed.
 */
public class MapEditor extends ButtonEditor {
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("rawtypes")
	public void editPerformed() {
		// Any value that is not a map, null included, leaves the editor without a dialog.
		if (!(value instanceof Map))
			return;
		Map map = (Map) value;
		DefaultTableModel model = new DefaultTableModel(new Object[] { "", "Qty" }, 0) {
			private static final long serialVersionUID = 1L;

			// Only the quantity column can be edited, so the names, which become the new map's
			// keys, stay as they were.
			public boolean isCellEditable(int row, int column) {
				return column == 1;
			}
		};
		for (Object key : map.keySet())
			model.addRow(new Object[] { key, map.get(key) });
		JTable editTable = new JTable(model);
		JScrollPane pane = new JScrollPane(editTable);
		pane.setPreferredSize(new java.awt.Dimension(300, 150));
		int option = JOptionPane.showConfirmDialog(table, pane, table.getColumnName(table.getEditingColumn()),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// A quantity still being typed when the dialog closes is committed to the model here;
		// otherwise the last typed number would be lost.
		if (editTable.isEditing())
			editTable.getCellEditor().stopCellEditing();
		if (option != JOptionPane.OK_OPTION)
			return;
		// LinkedHashMap keeps the rows' order, which is the original map's iteration order.
		Map<Object, Object> edited = new LinkedHashMap<Object, Object>();
		for (int r = 0; r < model.getRowCount(); r++) {
			Object qty = model.getValueAt(r, 1);
			// Cells typed in come back as strings, and untouched cells keep their original
			// objects. For example, " 1,250.5 " is trimmed and loses its comma, giving 1250.5.
			if (qty instanceof String) {
				try {
					qty = new BigDecimal(((String) qty).trim().replace(",", ""));
				} catch (NumberFormatException ex) {
					JOptionPane.showMessageDialog(table, "Not a number: " + qty);
					// One bad number drops the whole edit and leaves the value unchanged.
					return;
				}
			}
			edited.put(model.getValueAt(r, 0), qty);
		}
		value = edited;
	}
}
