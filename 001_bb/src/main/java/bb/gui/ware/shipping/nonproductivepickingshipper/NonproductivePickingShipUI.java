/*
 * Ships the open lines of a non-productive picking. setVO stores the ShippingResult and builds one
 * NonproductivePickingShipItemPane per shipping item, in item order. The Ship button runs ship,
 * which asks each pane for a ShipperItemAgent and keeps only agents with at least one detail. It
 * sends those agents and the picker name to shipNonproductivePicking. When the server call
 * succeeds, the screen closes and a tab opens with the parts issued under the returned shipper
 * number and the picking number.
 */
package bb.gui.ware.shipping.nonproductivepickingshipper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import bb.common.ShipperItemAgent;
import bb.common.ShippingItemResult;
import bb.common.ShippingResult;
import bb.gui.AbstractMainUI;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.VerticalLayout;
import bb.gui.ware.WareHouseUtil;

/**
 * Ships the open lines of a non-productive picking: one pane per line, where the quantities to
 * ship are entered by location; Ship records them and shows the parts issued for the picking.
 */
public class NonproductivePickingShipUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	/**
	 * vo stays null until setVO. Before that call there are no panes, so Ship only reports no data
	 * and never reads vo.
	 */
	private ShippingResult vo;
	/**
	 * The panes are also kept in this list, in the same order as they are added to itemsPane, so
	 * ship reads them without walking the container.
	 */
	private final List<NonproductivePickingShipItemPane> itemPanes = new ArrayList<NonproductivePickingShipItemPane>();
	private final JPanel itemsPane = new JPanel(new VerticalLayout(5));
	private final DisplayTextField txtNumber = new DisplayTextField();
	private final DisplayTextField txtDepartment = new DisplayTextField();
	private final JTextField txtPicker = new JTextField(12);
	private final JButton btnShip = new JButton(WareHouseUtil.getString("NonproductivePickingShipUI.Ship"));

	public NonproductivePickingShipUI() {
		JPanel head = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 3));
		head.add(new JLabel(WareHouseUtil.getString("UWNonproductivePickingGeneralPane.NPNumber")));
		txtNumber.setColumns(10);
		head.add(txtNumber);
		head.add(new JLabel(WareHouseUtil.getString("NonproductivePickingShipUI.DepartmentId")));
		txtDepartment.setColumns(10);
		head.add(txtDepartment);
		head.add(new JLabel(WareHouseUtil.getString("PartIssuedListUI.Picker")));
		// The picker defaults to the logged-in user but stays editable, and it is trimmed before
		// it is sent.
		txtPicker.setText(ClientContext.getUserName());
		head.add(txtPicker);
		add(head, BorderLayout.NORTH);
		add(new JScrollPane(itemsPane), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnShip);
		add(buttons, BorderLayout.SOUTH);
		btnShip.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ship();
			}
		});
	}

	public void setVO(ShippingResult vo) {
		this.vo = vo;
		setTitle(WareHouseUtil.getString("NonproductivePickingShipUI.Title", vo.getOrderNumber()));
		txtNumber.setText(vo.getOrderNumber());
		txtDepartment.setText(vo.getAddressId());
		// Both the container and the list are cleared, so a second setVO replaces the lines
		// instead of adding to them.
		itemsPane.removeAll();
		itemPanes.clear();
		for (ShippingItemResult item : vo.getShippingItems()) {
			NonproductivePickingShipItemPane pane = new NonproductivePickingShipItemPane();
			pane.setUIData(item);
			itemPanes.add(pane);
			itemsPane.add(pane);
		}
		// The panes are added after the screen may already be laid out, so a revalidate is needed
		// for them to show.
		itemsPane.revalidate();
	}

	private void ship() {
		ArrayList<ShipperItemAgent> agents = new ArrayList<ShipperItemAgent>();
		try {
			for (NonproductivePickingShipItemPane pane : itemPanes) {
				ShipperItemAgent agent = pane.getItemFromUI();
				// A line with no location quantities is left out. For example, with three lines
				// and quantities entered on one, a single agent is sent.
				if (!agent.getShipperItemDetails().isEmpty())
					agents.add(agent);
			}
		} catch (NumberFormatException ex) {
			ClientUtil.showException(this, ex);
			return;
		}
		// When there is nothing to ship, the no-data message is shown and no server call is made.
		if (agents.isEmpty()) {
			CommonUI.showNoData(this);
			return;
		}
		try {
			String shipper = WarehouseServerActionManager.getInstance().shipNonproductivePicking(vo.getOrderNumber(),
					agents, txtPicker.getText().trim());
			// The screen is disposed only after the server accepts the shipment. On
			// ServerActionException it stays open with the user's entries intact.
			dispose();
			AbstractMainUI.getInstance().showTab(new NonproductivePickingHomePagePartsIssuedPane(shipper,
					vo.getOrderNumber(), null, null, null).initSearchResultUI());
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}
}
