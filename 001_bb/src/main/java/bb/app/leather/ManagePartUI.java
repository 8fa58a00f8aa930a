/*
 * Lists parts with on-hand data in a table and lets the user add, edit and delete parts through
 * dialogs. The constructor builds the window, wires the button pane to the three actions and loads
 * rows with reloadData. Each change is followed by reloadData, so the table is refreshed from the
 * server. Add passes a plain array of alternating labels and components to the dialog, while edit
 * builds a labelled panel whose consumable control depends on whether the server reports the part
 * as in use. Server failures are caught within each action and shown as an exception dialog.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.BooleanTextField;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import calralia.Element;
import calralia.swing.LabelValueLayout;

public class ManagePartUI extends ClientUI {

	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("add,editWithoutClose,delete|ok");
	private PartTable table = new PartTable();

	public ManagePartUI() {
		init();

		ClientUtil.setupWindow(this);
		reloadData();
	}

	/**
	 * Loads the parts with their on-hand figures from the server into the table; on failure the
	 * error is shown and the old rows remain.
	 */
	public void reloadData() {
		try {
			Collection<PartOnhandVO> data = AppUtil.findAllPartOnHand();
			table.installTableData(data);
		} catch (ServerActionException ex) {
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

		setTitle(AppUtil.getString("AppLeatherUI.MenuProductManager"));

		buttonPane.getAddButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				addPart();
			}
		});

		buttonPane.getUpdateButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				updatePart();
			}
		});

		buttonPane.getDeleteButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				deletePart();
			}
		});
	}

	/**
	 * Collects a new part's fields in an OK/Cancel dialog, validates them and calls
	 * AppUtil.addPart, then reloads; cancel returns with no server call.
	 */
	private void addPart() {
		try {
			JTextField txtPartNumber = new JTextField();
			txtPartNumber.setColumns(20);
			JTextField txtPartName = new JTextField();
			JTextField txtUnit = new JTextField();
			JCheckBox cbConsumable = new JCheckBox();
			JTextField txtMinQty = new JTextField();
			// Prefilled with "0" so the minimum quantity parses when the user leaves it untouched.
			txtMinQty.setText("0");

			Object message[] = { AppUtil.getString("ManagePartUI.PartNumber"), txtPartNumber,
					AppUtil.getString("ManagePartUI.PartName"), txtPartName, AppUtil.getString("ManagePartUI.Unit"),
					txtUnit, AppUtil.getString("ManagePartUI.Consumable"), cbConsumable,
					AppUtil.getString("ManagePartUI.MinimumQuantity"), txtMinQty };
			String title = AppUtil.getString("ManagePartUI.InputProductInformation");
			int option = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);
			if (option != JOptionPane.OK_OPTION)
				return;
			String pn = txtPartNumber.getText().trim();
			String name = txtPartName.getText().trim();
			String unit = txtUnit.getText().trim();
			int minQty = 0;
			// The text is parsed untrimmed, so "12" gives 12, but " 12", "" or "abc" fails and
			// shows the invalid-quantity message, while negative numbers pass. This check runs
			// before the part number and name checks, so a bad quantity is reported first.
			try {
				minQty = Integer.valueOf(txtMinQty.getText());
			} catch (Exception ex) {
				CommonUI.showMessage(this, AppUtil.getString("ManagePartUI.InvalidMinQty"));
				return;
			}
			boolean consumable = cbConsumable.isSelected();
			if (pn.isEmpty()) {
				CommonUI.showMessage(this, AppUtil.getString("ManagePartUI.ProductNumberRequired"));
				return;
			}

			if (name.isEmpty()) {
				CommonUI.showMessage(this, AppUtil.getString("ManagePartUI.ProductNameRequired"));
				return;
			}
			AppUtil.addPart(pn, name, unit, consumable, minQty);
			reloadData();
		} catch (ServerActionException ex) {
			CommonUI.showException(this, ex);
		}
	}

	/**
	 * Edits the one selected part; with no rows or several rows selected nothing happens. The part
	 * number is shown in a DisplayTextField and the update is keyed by the stored part number, not
	 * by the field.
	 */
	private void updatePart() {
		if (table.getSelectedRowCount() == 1) {
			PartVO partVO = (PartVO) table.getDataBox().getSelectionModel().lastElement().getUserObject();
			try {
				// Checked on the server before the form is built; when the part is in use, the
				// consumable flag appears in a BooleanTextField with a note instead of as the
				// check box.
				boolean inUsing = AppUtil.isPartInUsing(partVO.getPartNumber());
				JPanel pane = new JPanel(new LabelValueLayout(10, 10, false));
				pane.setBorder(ClientUtil.createTitleBorder("", new Insets(5, 10, 0, 10)));

				DisplayTextField txtPartNumber = new DisplayTextField();
				txtPartNumber.setColumns(20);
				txtPartNumber.setText(partVO.getPartNumber());
				JTextField txtPartName = new JTextField();
				txtPartName.setText(partVO.getName());
				JTextField txtUnit = new JTextField();
				txtUnit.setText(partVO.getUnit());
				JCheckBox cbConsumable = new JCheckBox(AppUtil.getString("ManagePartUI.Consumable"));
				cbConsumable.setSelected(partVO.isConsumable());
				BooleanTextField txtConsumable = new BooleanTextField();
				txtConsumable.setColumns(2);
				JPanel consumablePane = new JPanel(new BorderLayout());
				consumablePane.add(txtConsumable, BorderLayout.CENTER);
				consumablePane.add(new JLabel(AppUtil.getString("ManagePartUI.UnchangableForUsing")), BorderLayout.EAST);
				txtConsumable.setValue(partVO.isConsumable());

				JTextField txtMinQty = new JTextField();
				txtMinQty.setText(partVO.getMinQty() + "");

				pane.add(new JLabel(AppUtil.getString("ManagePartUI.PartNumber")));
				pane.add(txtPartNumber);
				pane.add(new JLabel(AppUtil.getString("ManagePartUI.PartName")));
				pane.add(txtPartName);
				pane.add(new JLabel(AppUtil.getString("ManagePartUI.Unit")));
				pane.add(txtUnit);
				pane.add(new JLabel(""));
				// Only one of the two consumable controls is added. When the part is in use the
				// check box stays off screen but still holds the stored value set earlier, so the
				// update resends the unchanged flag.
				pane.add(inUsing ? consumablePane : cbConsumable);
				pane.add(new JLabel(AppUtil.getString("ManagePartUI.MinimumQuantity")));
				pane.add(txtMinQty);
				ClientUtil.setupWindow(pane);
				String title = AppUtil.getString("ManagePartUI.InputProductInformation");
				int option = JOptionPane.showConfirmDialog(this, pane, title, JOptionPane.OK_CANCEL_OPTION);
				if (option == JOptionPane.OK_OPTION) {
					String name = txtPartName.getText().trim();
					if (name.isEmpty()) {
						CommonUI.showMessage(this, AppUtil.getString("ManagePartUI.ProductNameRequired"));
						return;
					}
					int minQty = 0;
					try {
						// Same parsing rule as when adding: the untrimmed text must parse as an
						// int, or the edit stops with a message and nothing is sent.
						minQty = Integer.valueOf(txtMinQty.getText());
					} catch (Exception ex) {
						CommonUI.showMessage(this, AppUtil.getString("ManagePartUI.InvalidMinQty"));
						return;
					}
					String unit = txtUnit.getText().trim();

					AppUtil.updatePart(partVO.getPartNumber(), name, unit, cbConsumable.isSelected(), minQty);
					reloadData();
				}
			} catch (ServerActionException ex) {
				CommonUI.showException(this, ex);
			}
		}
	}

	/**
	 * Confirms first, then deletes each selected part by part number. A failure is shown and the
	 * loop continues with the rest, and one reload at the end refreshes the table.
	 */
	private void deletePart() {
		int option = CommonUI.showWarningConfirm(this, AppUtil.getString("ManagePartUI.DeleteConfirm"),
				JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION && (table.getSelectedRowCount() > 0)) {
			Collection<Element> elements = table.getDataBox().getSelectionModel()
					.getAllSelectedElement();
			for (Element element : elements) {
				PartVO vo = (PartVO) element.getUserObject();

				try {
					AppUtil.deletePart(vo.getPartNumber());
				} catch (ServerActionException ex) {
					CommonUI.showException(this, ex);
				}
			}
			reloadData();
		}
	}
}
