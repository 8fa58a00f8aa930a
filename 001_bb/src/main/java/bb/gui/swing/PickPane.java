package bb.gui.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import bb.gui.IconStore;

/**
 * A text field with a pick button: the user types a key or picks a row from the list that the
 * button opens (a {@link PickDialog} over {@link #getSql()}), whose key column fills the field.
 */
public abstract class PickPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTextField textField = new JTextField();
	private final JButton btnPick = new BrowserButton(IconStore.PICK_PN_ICON);
	/**
	 * Set only when a row is chosen: Cancel keeps the previous row, and typing in the field later
	 * does not clear it.
	 */
	private Map picked;

	public PickPane() {
		super(new BorderLayout(2, 0));
		textField.setColumns(10);
		btnPick.setText("...");
		add(textField, BorderLayout.CENTER);
		add(btnPick, BorderLayout.EAST);
		btnPick.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pick();
			}
		});
	}

	/** The select of the rows to pick from; its where clause takes more " and ..." conditions. */
	protected abstract String getSql();

	/** The parameters of {@link #getSql()}. */
	protected HashMap<String, Object> getParams() {
		return new HashMap<String, Object>();
	}

	/** The columns the search text of the dialog is matched against (prefix). */
	protected abstract String[] getFilterColumns();

	protected abstract String getOrderBy();

	/** The column labels of the rows that the dialog shows; the first is the key. */
	protected abstract String[] getColumns();

	protected abstract String[] getHeaders();

	protected abstract String getPickTitle();

	/** Opens the list; a row chosen fills the field. Returns the row, or null. */
	public Map pick() {
		// The text typed so far is the search the list opens with.
		Map row = PickDialog.pick(this, getPickTitle(), getSql(), getParams(), getFilterColumns(), getOrderBy(),
				getColumns(), getHeaders(), getPickFilter());
		// On Cancel the field and the picked row stay unchanged.
		if (row != null) {
			picked = row;
			picked(row);
		}
		return row;
	}

	/** The search text the list opens with: the text of the field. */
	protected String getPickFilter() {
		return textField.getText();
	}

	/** Puts the row chosen into the field. */
	protected void picked(Map row) {
		// The first column is the key; a null key empties the field.
		Object key = row.get(getColumns()[0]);
		setText(key == null ? "" : key.toString());
	}

	/** The row chosen last, or null. */
	public Map getPickedRow() {
		return picked;
	}

	public JTextField getTextField() {
		return textField;
	}

	public JButton getPickButton() {
		return btnPick;
	}

	public String getText() {
		return textField.getText();
	}

	public void setText(String text) {
		// null shows as an empty field.
		textField.setText(text == null ? "" : text);
	}

	/** The key typed or picked (the text trimmed), as search panes read it. */
	public Object getValue() {
		// Trimmed, so spaces typed around the key are not part of it.
		return getText().trim();
	}

	public void requestFocus() {
		// The pane forwards focus to the text field, so focus lands where the user types.
		textField.requestFocus();
	}

	public boolean requestFocusInWindow() {
		return textField.requestFocusInWindow();
	}

	public void setEnabled(boolean enabled) {
		// Disabling the panel does not disable its children, so each one is set too.
		super.setEnabled(enabled);
		textField.setEnabled(enabled);
		btnPick.setEnabled(enabled);
	}

	public void setEditable(boolean editable) {
		textField.setEditable(editable);
		// The button follows the field, so a pane that cannot be edited cannot be filled by
		// picking either.
		btnPick.setEnabled(editable);
	}
}
