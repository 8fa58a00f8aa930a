/*
 * Edits the zip-code tax rows in a table and saves them all in one server call. Add appends a
 * blank row for in-place editing, delete removes the selected rows, and the ok button commits any
 * open cell edit before sending the whole table. The window closes only after a successful save.
 */
package pos.report;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import bb.common.PosZipCodeTaxPK;
import bb.common.PosZipCodeTaxVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

/**
 * Edits the zip-code tax ranges: rows are added, deleted and edited in place, and saved all
 * together; the table and the server refuse overlapping ranges.
 */
public class ZipCodeTaxUpdateUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	private final ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("add,delete|okWithoutClose,close");
	private final ZipCodeTaxTable table = new ZipCodeTaxTable(true);

	public ZipCodeTaxUpdateUI(Collection<PosZipCodeTaxVO> taxes) {
		setTitle(CompanySettingsUtil.getString("ZipCodeTaxUI.Title"));
		setLayout(new BorderLayout());
		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		centerPane.add(new JScrollPane(table), BorderLayout.CENTER);
		add(centerPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		table.installTableData(taxes);
		buttonPane.getAddButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new row has a key of two empty strings; the user fills it in through the
				// table's editors.
				PosZipCodeTaxVO vo = new PosZipCodeTaxVO();
				vo.setPk(new PosZipCodeTaxPK("", ""));
				BB2Node node = new BB2Node();
				node.setUserObject(vo);
				table.getDataBox().addElement(node);
			}
		});
		buttonPane.getDeleteButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancels an open edit first, so the editor doesn't write its value into a row
				// that is being removed.
				if (table.isEditing())
					table.getCellEditor().cancelCellEditing();
				// The selection is copied first because each removal changes the selection list
				// being walked.
				for (Object element : new ArrayList<Object>(table.getDataBox().getSelectionModel()
						.getAllSelectedElement()))
					table.getDataBox().removeElement((calralia.Element) element);
			}
		});
		buttonPane.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		ClientUtil.setupWindow(this);
	}

	@SuppressWarnings("unchecked")
	private void save() {
		// A cell editor that refuses its current value stops the save, and the window stays open
		// for correction.
		if (table.isEditing() && !table.getCellEditor().stopCellEditing())
			return;
		try {
			// Every row of the table is sent, not only the changed ones.
			CompanySettingServerActionManager.getInstance().savePosZipCodeTaxs(
					new ArrayList<PosZipCodeTaxVO>(table.getAllObjectToList()));
			CommonUI.showSuccess(this);
			dispose();
		} catch (ServerActionException e) {
			// On failure the window stays open with its edits, so the user can correct them and
			// save again.
			ClientUtil.showException(this, e);
		}
	}

	public ZipCodeTaxTable getTable() {
		return table;
	}

	@Override
	public JButton getDefaultButton() {
		return buttonPane.getOkButton();
	}
}
