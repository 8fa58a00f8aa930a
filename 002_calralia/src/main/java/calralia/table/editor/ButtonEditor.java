package calralia.table.editor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * A cell editor that is a button. Pressing it calls {@link #editPerformed()}, which does the edit
 * (for example opens a dialog, or sets {@link #value}), and then ends the editing: the value is
 * written to the cell and {@link #okPerformed()} is called. Cancelled editing calls
 * {@link #cancelPerformed()}. A button without text of its own shows the cell value.
 */
public abstract class ButtonEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	protected JButton button = new JButton();

	/**
	 * The table being edited.
	 */
	protected JTable table;

	/**
	 * The row being edited.
	 */
	protected int row = -1;

	/**
	 * The cell value; what editPerformed leaves here is written back to the cell.
	 */
	protected Object value;

	/**
	 * The text this editor put on the button, so it can tell it from a text set by a subclass.
	 */
	private String valueText;

	/**
	 * The column being edited.
	 */
	private int column = -1;

	/**
	 * The edit runs after the table has handled the click, so an edit that renews the table's UI
	 * does not pull it from under the click. An edit that writes the row itself and leaves value
	 * as it was keeps what it wrote.
	 */
	public ButtonEditor() {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Object before = value;
						editPerformed();
						// Compared by reference, so an equal but new object from editPerformed
						// counts as a change. The row check skips the re-read when the edit left
						// fewer rows than the edited index.
						if (value == before && table != null && row >= 0 && row < table.getRowCount())
							value = table.getValueAt(row, column);
						stopCellEditing();
					}
				});
			}
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.table = table;
		this.value = value;
		this.row = row;
		this.column = column;
		String text = button.getText();
		// A subclass text such as "..." stays. An empty text, or the one put here for the previous
		// cell, is replaced by this cell's value.
		if (text == null || text.isEmpty() || text.equals(valueText)) {
			valueText = value == null ? "" : value.toString();
			button.setText(valueText);
		}
		return button;
	}

	public Object getCellEditorValue() {
		return value;
	}

	public boolean stopCellEditing() {
		// okPerformed runs before the editing-stopped event, while the table has not read the
		// value yet, so it may still change value.
		okPerformed();
		return super.stopCellEditing();
	}

	public void cancelCellEditing() {
		// cancelPerformed runs before the listeners hear of the cancel.
		cancelPerformed();
		super.cancelCellEditing();
	}

	/**
	 * Does the edit when the button is pressed.
	 */
	public abstract void editPerformed();

	/**
	 * Called when the editing ends and the value is kept.
	 */
	public void okPerformed() {
	}

	/**
	 * Called when the editing is cancelled.
	 */
	public void cancelPerformed() {
	}
}
