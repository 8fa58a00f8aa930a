/*
 * Shows the order types returned by AppUtil.findAllOrderType in a table and lets the user add,
 * edit and delete them through modal dialogs. The constructor builds the layout, wires the pane's
 * add, update and delete buttons to their actions, then fills the table with reloadData. After
 * each change is sent to the server, the table is reloaded so it shows the stored state. Add and
 * edit build the same form of text fields, two process combo boxes, an order-type combo box, flag
 * check boxes and an attribute list, then read the values back after OK and validate them before
 * the server call. Server failures are caught within each action and shown as an exception dialog
 * rather than passed up.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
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

public class ManageOrderTypeUI extends ClientUI {

	/**
	 * The button spec string decides which buttons the pane holds; init attaches listeners to
	 * getAddButton, getUpdateButton and getDeleteButton, so the spec must keep providing them.
	 */
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("add,editWithoutClose,delete|ok");
	private OrderTypeTable table = new OrderTypeTable();;

	/**
	 * init must run first so the table and buttons exist before setupWindow sizes the window and
	 * before reloadData fills the table.
	 */
	public ManageOrderTypeUI() {
		init();

		ClientUtil.setupWindow(this);
		reloadData();
	}

	/**
	 * Replaces the table rows with the order types fetched from the server; on a
	 * ServerActionException the error is shown and the table keeps its previous rows.
	 */
	public void reloadData() {
		try {
			Collection<OrderTypeVO> data = AppUtil.findAllOrderType();
			table.installTableData(data);
		} catch (ServerActionException ex) {
			CommonUI.showException(this, ex);
		}
	}

	/**
	 * Puts the button row at the bottom and the scrollable table in the center with a 10-pixel
	 * margin on top, left and right, then connects the three buttons to their actions.
	 */
	private void init() {
		add(buttonPane, BorderLayout.SOUTH);

		JPanel pane = new JPanel();
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		pane.setLayout(new BorderLayout());
		pane.add(new JScrollPane(table), BorderLayout.CENTER);
		add(pane, BorderLayout.CENTER);

		setTitle(AppUtil.getString("AppLeatherUI.MenuOrderTypeManager"));

		buttonPane.getAddButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				addOrderType();
			}
		});

		buttonPane.getUpdateButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				updateOrderType();
			}
		});

		buttonPane.getDeleteButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				deleteOrderType();
			}
		});
	}

	/**
	 * Shows an empty order-type form in an OK/Cancel dialog and, after OK and validation, sends it
	 * with AppUtil.addOrderType and reloads the table. Cancel or closing the dialog returns
	 * without any server call.
	 */
	private void addOrderType() {
		try {
			JTextField txtID = new JTextField();
			txtID.setColumns(25);
			JTextField txtName = new JTextField();
			ProcessComboBox cbProcFrom = new ProcessComboBox();
			ProcessComboBox cbProcTo = new ProcessComboBox();
			JCheckBox cbConsumablePart = new JCheckBox(AppUtil.getString("ManageOrderTypeUI.ConsumablePartOnly"));
			final OrderTypeComboBox cbConsumerOrderType = new OrderTypeComboBox();
			// The consumer order type is tied to the consumable flag, so its combo box is enabled
			// only while the check box is ticked; the call after the listener sets the starting
			// state, which is disabled because a new check box starts unticked.
			cbConsumablePart.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent arg0) {
					cbConsumerOrderType.setEnabled(cbConsumablePart.isSelected());
				}
			});
			cbConsumerOrderType.setEnabled(cbConsumablePart.isSelected());

			JCheckBox cbAutoApprove = new JCheckBox(AppUtil.getString("ManageOrderTypeUI.AutoApprove"));
			JCheckBox cbAutoTransfer = new JCheckBox(AppUtil.getString("ManageOrderTypeUI.AutoTransfer"));
			JCheckBox cbTraceable = new JCheckBox(AppUtil.getString("ManageOrderTypeUI.Traceable"));
			JCheckBox cbSupplierNeeded = new JCheckBox(AppUtil.getString("ManageOrderTypeUI.SupplierNeeded"));
			AttributeList attrList = new AttributeList(null);

			JPanel pane = new JPanel(new LabelValueLayout(10, 2, true));
			pane.setBorder(ClientUtil.createTitleBorder("", new Insets(5, 10, 10, 10)));

			pane.add(new JLabel(AppUtil.getString("ManageOrderTypeUI.ID_Prefix")));
			pane.add(txtID);

			pane.add(new JLabel(AppUtil.getString("ManageOrderTypeUI.OrderName")));
			pane.add(txtName);

			pane.add(new JLabel(AppUtil.getString("ManageOrderTypeUI.FromProcess")));
			pane.add(cbProcFrom);

			pane.add(new JLabel(AppUtil.getString("ManageOrderTypeUI.ToProcess")));
			pane.add(cbProcTo);

			pane.add(new JLabel(""));
			pane.add(cbConsumablePart);

			pane.add(new JLabel(AppUtil.getString("ManageOrderTypeUI.ConsumerOrderType")));
			pane.add(cbConsumerOrderType);

			pane.add(new JLabel(""));
			pane.add(cbAutoApprove);

			pane.add(new JLabel(""));
			pane.add(cbAutoTransfer);

			pane.add(new JLabel(""));
			pane.add(cbTraceable);

			pane.add(new JLabel(""));
			pane.add(cbSupplierNeeded);

			pane.add(new JLabel(AppUtil.getString("ManageOrderTypeUI.Attributes")));
			pane.add(new JScrollPane(attrList));

			ClientUtil.setupWindow(pane);

			int option = JOptionPane.showConfirmDialog(this, pane,
					AppUtil.getString("ManageOrderTypeUI.TitleAddOrderType"), JOptionPane.OK_CANCEL_OPTION);
			if (option != JOptionPane.OK_OPTION)
				return;

			// Trims and upper-cases the ID, so " ab " is stored as "AB"; an empty or blank entry
			// stops with a message and nothing is sent.
			String id = txtID.getText().trim().toUpperCase();
			if (id.isEmpty()) {
				CommonUI.showMessage(this, AppUtil.getString("ManageOrderTypeUI.OrderIDRequired"));
				return;
			}
			String name = txtName.getText().trim();
			if (name.isEmpty()) {
				CommonUI.showMessage(this, AppUtil.getString("ManageOrderTypeUI.OrderNameRequired"));
				return;
			}

			// With no process selected a null ID is sent instead of a number; the to-process below
			// follows the same rule.
			ProcessVO fromProc = cbProcFrom.getSelectedProcess();
			Integer fromProcID = null;
			if (fromProc != null)
				fromProcID = fromProc.getId();

			ProcessVO toProc = cbProcTo.getSelectedProcess();
			Integer toProcID = null;
			if (toProc != null)
				toProcID = toProc.getId();

			boolean consumablePart = cbConsumablePart.isSelected();
			// The consumer order type ID is sent only when the consumable box is ticked and a type
			// is chosen; otherwise it is null, even if the combo box still shows a choice made
			// before the box was unticked.
			String consumerOrderTypeID = null;
			if (consumablePart && cbConsumerOrderType.getSelectedOrderType() != null)
				consumerOrderTypeID = cbConsumerOrderType.getSelectedOrderType().getId();

			boolean autoApprove = cbAutoApprove.isSelected();
			boolean autoTransfer = cbAutoTransfer.isSelected();
			boolean traceable = cbTraceable.isSelected();
			boolean supplierNeeded = cbSupplierNeeded.isSelected();

			AppUtil.addOrderType(id, name, fromProcID, toProcID, consumablePart, consumerOrderTypeID, autoApprove,
					autoTransfer, traceable, supplierNeeded, attrList.getSelectedAttributes());

			reloadData();
		} catch (ServerActionException ex) {
			CommonUI.showException(this, ex);
		}
	}

	/**
	 * Edits the order type of the single selected row; with zero or several rows selected the
	 * method does nothing. The last element of the selection model supplies the value object whose
	 * fields prefill the form.
	 */
	private void updateOrderType() {
		if (table.getSelectedRowCount() == 1) {
			OrderTypeVO vo = (OrderTypeVO) table.getDataBox().getSelectionModel().lastElement().getUserObject();
			try {
				// The ID is shown in a DisplayTextField and never read back; the update always
				// passes vo.getId(), so the ID cannot change here.
				DisplayTextField txtID = new DisplayTextField();
				txtID.setColumns(25);
				txtID.setText(vo.getId() + "");

				JTextField txtName = new JTextField();
				txtName.setText(vo.getName());
				ProcessComboBox cbProcFrom = new ProcessComboBox();
				ProcessComboBox cbProcTo = new ProcessComboBox();
				cbProcFrom.setSelectedProcess(vo.getFromProcID());
				cbProcTo.setSelectedProcess(vo.getToProcID());
				final JCheckBox cbConsumablePart = new JCheckBox(AppUtil.getString("ManageOrderTypeUI.ConsumablePartOnly"));
				cbConsumablePart.setSelected(vo.isConsumablePart());
				final OrderTypeComboBox cbConsumerOrderType = new OrderTypeComboBox();
				cbConsumerOrderType.setSelectedOrderType(vo.getConsumerOrderTypeID());
				cbConsumablePart.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent arg0) {
						cbConsumerOrderType.setEnabled(cbConsumablePart.isSelected());
					}
				});
				JCheckBox cbAutoApprove = new JCheckBox(AppUtil.getString("ManageOrderTypeUI.AutoApprove"));
				cbAutoApprove.setSelected(vo.isAutoApprove());
				JCheckBox cbAutoTransfer = new JCheckBox(AppUtil.getString("ManageOrderTypeUI.AutoTransfer"));
				cbAutoTransfer.setSelected(vo.isAutoTransfer());
				JCheckBox cbTraceable = new JCheckBox(AppUtil.getString("ManageOrderTypeUI.Traceable"));
				cbTraceable.setSelected(vo.isTraceable());
				JCheckBox cbSupplierNeeded = new JCheckBox(AppUtil.getString("ManageOrderTypeUI.SupplierNeeded"));
				cbSupplierNeeded.setSelected(vo.isSupplierNeeded());
				AttributeList attrList = new AttributeList(null);
				// Pre-selects attributes by this order type's ID; whatever is selected when OK is
				// pressed is what gets passed to AppUtil.updateOrderType.
				attrList.selectByOrderType(vo.getId());
				JPanel pane = new JPanel(new LabelValueLayout(10, 2, true));
				pane.setBorder(ClientUtil.createTitleBorder("", new Insets(5, 10, 10, 10)));

				pane.add(new JLabel(AppUtil.getString("ManageOrderTypeUI.ID_Prefix")));
				pane.add(txtID);

				pane.add(new JLabel(AppUtil.getString("ManageOrderTypeUI.OrderName")));
				pane.add(txtName);

				pane.add(new JLabel(AppUtil.getString("ManageOrderTypeUI.FromProcess")));
				pane.add(cbProcFrom);

				pane.add(new JLabel(AppUtil.getString("ManageOrderTypeUI.ToProcess")));
				pane.add(cbProcTo);

				pane.add(new JLabel(""));
				pane.add(cbConsumablePart);

				pane.add(new JLabel(AppUtil.getString("ManageOrderTypeUI.ConsumerOrderType")));
				pane.add(cbConsumerOrderType);

				pane.add(new JLabel(""));
				pane.add(cbAutoApprove);

				pane.add(new JLabel(""));
				pane.add(cbAutoTransfer);

				pane.add(new JLabel(""));
				pane.add(cbTraceable);

				pane.add(new JLabel(""));
				pane.add(cbSupplierNeeded);

				pane.add(new JLabel(AppUtil.getString("ManageOrderTypeUI.Attributes")));
				pane.add(new JScrollPane(attrList));

				ClientUtil.setupWindow(pane);

				int option = JOptionPane.showConfirmDialog(this, pane,
						AppUtil.getString("ManageOrderTypeUI.TitleUpdateOrderType"), JOptionPane.OK_CANCEL_OPTION);
				if (option != JOptionPane.OK_OPTION)
					return;

				// Only the name is checked here because the ID is fixed; a blank name aborts with
				// a message and no server call.
				String name = txtName.getText().trim();
				if (name.isEmpty()) {
					CommonUI.showMessage(this, AppUtil.getString("ManageOrderTypeUI.OrderNameRequired"));
					return;
				}

				ProcessVO fromProc = cbProcFrom.getSelectedProcess();
				Integer fromProcID = null;
				if (fromProc != null)
					fromProcID = fromProc.getId();

				ProcessVO toProc = cbProcTo.getSelectedProcess();
				Integer toProcID = null;
				if (toProc != null)
					toProcID = toProc.getId();

				// Same rule as when adding: the consumer order type ID is set only when the
				// consumable box is ticked and a type is chosen, else null.
				boolean consumablePart = cbConsumablePart.isSelected();
				String consumerOrderTypeID = null;
				if (consumablePart && cbConsumerOrderType.getSelectedOrderType() != null)
					consumerOrderTypeID = cbConsumerOrderType.getSelectedOrderType().getId();

				boolean autoApprove = cbAutoApprove.isSelected();
				boolean autoTransfer = cbAutoTransfer.isSelected();
				boolean traceable = cbTraceable.isSelected();
				boolean supplierNeeded = cbSupplierNeeded.isSelected();

				AppUtil.updateOrderType(vo.getId(), name, fromProcID, toProcID, consumablePart, consumerOrderTypeID,
						autoApprove, autoTransfer, traceable, supplierNeeded, attrList.getSelectedAttributes());

				reloadData();
			} catch (ServerActionException ex) {
				CommonUI.showException(this, ex);
			}
		}
	}

	/**
	 * Asks for confirmation first, then deletes each selected order type with its own server call.
	 * The selection check comes after the prompt, so with nothing selected the user is still asked
	 * but nothing is deleted.
	 */
	private void deleteOrderType() {
		int option = CommonUI.showWarningConfirm(this, AppUtil.getString("ManageOrderTypeUI.DeleteConfirm"),
				JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION && (table.getSelectedRowCount() > 0)) {
			Collection<Element> elements = table.getDataBox().getSelectionModel()
					.getAllSelectedElement();
			for (Element element : elements) {
				OrderTypeVO vo = (OrderTypeVO) element.getUserObject();

				// Each failed delete is reported on its own and the loop carries on with the
				// remaining rows, so some deletes can succeed while others fail.
				try {
					AppUtil.deleteOrderType(vo.getId());
				} catch (ServerActionException ex) {
					CommonUI.showException(this, ex);
				}
			}
			// A single reload after the loop shows the combined result of all deletes, whether
			// they succeeded or failed.
			reloadData();
		}
	}
}
