/*
 * Shows a window listing the addresses of one type and lets the user add, edit and delete them
 * through dialogs. Each change is sent to the server through AppUtil and followed by reloadData,
 * which fetches all addresses of the type again and replaces the table contents. The type given to
 * the constructor is passed to every server call and to the text lookups that build titles and
 * labels.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import calralia.Element;
import calralia.swing.LabelValueLayout;

public class ManageAddressUI extends ClientUI {

	/**
	 * Supplies the add, update and delete buttons that init wires up.
	 */
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("add,editWithoutClose,delete|ok");

	/**
	 * Replaced by the constructor argument.
	 */
	private String type = "V"; 

	private AddressTable table = null;

	public ManageAddressUI(String type) {

		this.type = type;
		// The table must exist before init adds it. The window is set up before the first load.
		table = new AddressTable(type);

		init();

		ClientUtil.setupWindow(this);

		reloadData();

	}

	public void reloadData() {

		try {

			Collection<AddressVO> data = AppUtil.findAllAddress(type, null);
			table.installTableData(data);

		}
		catch (ServerActionException ex) {
			CommonUI.showException(this, ex);
		}

	}

	private void init() {

		add(buttonPane, BorderLayout.SOUTH);

		JPanel pane = new JPanel();
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		pane.setLayout(new BorderLayout());
		pane.add(new JScrollPane(table), BorderLayout.CENTER);
		add(pane, BorderLayout.CENTER);

		// The title comes from a resource key filled in with the type's description.
		String title = AppUtil.getString("ManageAddressUI.Title", AppUtil.getAddressTypeDescription(type));

		setTitle(title);

		buttonPane.getAddButton().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					addAddress(null);
				}
			}); 

		buttonPane.getUpdateButton().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					updateAddress();
				}
			});

		buttonPane.getDeleteButton().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					deleteAddress();
				}
			});

	}

	/**
	 * initCategory preselects the category; the add button passes null. Cancelling returns without
	 * change. The ID is checked first and then the name, and a missing one shows a message and
	 * saves nothing.
	 */
	public void addAddress(String initCategory) {

		try {

			JTextField txtID = new JTextField();

			AddressCategoryComboBox cbCategory = new AddressCategoryComboBox();
			cbCategory.setSelectedCategory(initCategory);

			JTextField txtName = new JTextField();
			txtName.setColumns(15);

			String addressTypeDescription = AppUtil.getAddressTypeDescription(type);

			JPanel pane = new JPanel(new LabelValueLayout(10, 5, false));

			pane.add(new JLabel(ClientUtil.getRequisiteLabelString(AppUtil.getString("ManageAddressUI.ID", addressTypeDescription))));
			pane.add(txtID);

			pane.add(new JLabel(AppUtil.getString("ManageAddressUI.Category", addressTypeDescription)));
			pane.add(cbCategory);

			pane.add(new JLabel(AppUtil.getString("ManageAddressUI.Name", addressTypeDescription)));
			pane.add(txtName);

			String title = AppUtil.getString("ManageAddressUI.AddTitle", AppUtil.getAddressTypeDescription(type));

			int option = JOptionPane.showConfirmDialog(this, pane, title, JOptionPane.OK_CANCEL_OPTION);

			if (option != JOptionPane.OK_OPTION) {
				return;
			}

			String id = txtID.getText().trim();

			String name = txtName.getText().trim();

			String category = cbCategory.getSelectedCategory();

			if (id.isEmpty()) {
				CommonUI.showMessage(this, AppUtil.getString("ManageAddressUI.IdRequired", addressTypeDescription));
				return;
			}

			if (!name.isEmpty()) {

				AppUtil.addAddress(id, type, category, name);

				reloadData();

			}
			else {
				CommonUI.showMessage(this, AppUtil.getString("ManageAddressUI.NameRequired", addressTypeDescription));
				return;
			}

		}
		catch (ServerActionException ex) {
			CommonUI.showException(this, ex);
		}

	}

	private void updateAddress() {

		// Acts only when exactly one row is selected and does nothing otherwise; lastElement is
		// then that row.
		if (table.getSelectedRowCount() == 1) {

			AddressVO vo = (AddressVO) table.getDataBox().getSelectionModel().lastElement().getUserObject();

			try {

				JTextField txtName = new JTextField();
				txtName.setText(vo.getName());

				AddressCategoryComboBox cbCategory = new AddressCategoryComboBox();
				cbCategory.setSelectedCategory(vo.getCategory());

				String addressTypeDescription = AppUtil.getAddressTypeDescription(type);

				// The ID cannot be changed here. Name and category are sent with the existing id,
				// and an empty name is not checked as it is in addAddress.
				Object[] message =
					{
					AppUtil.getString("ManageAddressUI.Name", addressTypeDescription), txtName,
					AppUtil.getString("ManageAddressUI.Category", addressTypeDescription), cbCategory,
					};

				String title = AppUtil.getString("ManageAddressUI.UpdateTitle", AppUtil.getAddressTypeDescription(type));

				int option = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);

				if (option == JOptionPane.OK_OPTION) {

					String name = txtName.getText().trim();

					String category = cbCategory.getSelectedCategory();

					AppUtil.updateAddress(vo.getId(), type, category, name);

					reloadData();

				}

			}
			catch (ServerActionException ex) {
				CommonUI.showException(this, ex);
			}

		}

	}

	private void deleteAddress() {

		String addressTypeDescription = AppUtil.getAddressTypeDescription(type);

		// The confirmation comes before the selection check, so it appears even when nothing is
		// selected.
		int option = CommonUI.showWarningConfirm(this, AppUtil.getString("ManageAddressUI.DeleteConfirm", addressTypeDescription), JOptionPane.YES_NO_OPTION);

		if (option != JOptionPane.YES_OPTION) {
			return;
		}

		if (table.getSelectedRowCount() > 0) {

			Collection<Element> elements = table.getDataBox().getSelectionModel().getAllSelectedElement();

			for (Element element : elements) {

				AddressVO vo = (AddressVO) element.getUserObject();

				// Each address is deleted by its own call. A failure shows its error and the loop
				// goes on with the rest, and the table reloads once at the end.
				try {
					AppUtil.deleteAddress(vo.getId(), type);
				}
				catch (ServerActionException ex) {
					CommonUI.showException(this, ex);
				}

			}

			reloadData();
		}

	}

}
