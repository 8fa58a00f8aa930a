/*
 * Panel with an edit button and a delete button side by side in a one-row, two-column grid.
 * Callers attach their own listeners through the two getters.
 */
package bb.app.leather;

import bb.gui.swing.BrowserButton;
import bb.gui.swing.DeleteButton;
import bb.gui.swing.EditButton;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Edit and delete buttons for an attribute value.
 */
public class AttributeOperateButtonPane extends JPanel {

	private BrowserButton btnEdit = new BrowserButton();
	private BrowserButton btnDelete = new BrowserButton();

	public AttributeOperateButtonPane() {
		setLayout(new GridLayout(1, 2));

		// A new EditButton and DeleteButton are created only to borrow their icons; only btnEdit
		// and btnDelete are added to the panel.
		btnEdit.setIcon(new EditButton().getIcon());
		btnDelete.setIcon(new DeleteButton().getIcon());

		add(btnEdit);
		add(btnDelete);

		btnEdit.setToolTipText("Click to change attribute value");
		btnDelete.setToolTipText("Click to delete attribute value");
	}

	public JButton getEditButton() {
		return btnEdit;
	}

	public JButton getDeleteButton() {
		return btnDelete;
	}

}
