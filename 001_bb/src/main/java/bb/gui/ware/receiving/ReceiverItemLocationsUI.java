/*
 * Lets the user name a part and then edit its receiving locations and tracking numbers in
 * ReceiverOrShipperItemLocationAndQtyDialog. One ReceiverItemVO is kept for the life of the screen
 * and handed to the dialog on every press. The button first parses the part text and resets the
 * item if the part changed. It then opens the dialog with the quantity field, copies that field
 * back into the item and prints the item's locations, trackings and total in the text area.
 */
package bb.gui.ware.receiving;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import bb.common.PartPK;
import bb.common.ReceiverItemVO;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.ware.WareHouseUtil;

/**
 * A receiver item: its part and quantity; the button opens the item's locations and tracking
 * quantities (ReceiverOrShipperItemLocationAndQtyDialog), and the item shows what they came back
 * as.
 */
public class ReceiverItemLocationsUI extends ClientUI {
	private static final long serialVersionUID = 1L;

	private final JTextField txtPart = new JTextField(16);
	private final JTextField txtQty = new JTextField("0", 8);
	private final JTextArea txtItem = new JTextArea(8, 40);
	private final JPanel generalPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 3));
	/**
	 * The same item goes to the dialog on each press, so its location and tracking maps carry over
	 * while the part stays the same.
	 */
	private final ReceiverItemVO item = new ReceiverItemVO();

	public ReceiverItemLocationsUI() {
		setTitle(WareHouseUtil.getString("ReceiverItemLocationAndQtyDialog.2UpdateQty"));
		item.setPartFrom("INVENTORY");
		// LinkedHashMap keeps insertion order, so the Map.toString output printed below lists
		// entries in the order they were added, e.g. {L1=5, L2=3}.
		item.setLocations(new LinkedHashMap());
		item.setTrackings(new LinkedHashMap());
		generalPane.add(new JLabel(WareHouseUtil.getString("TransferOrderItemsTable.PartNumber")));
		generalPane.add(txtPart);
		generalPane.add(new JLabel(WareHouseUtil.getString("ReceiverItemLocationAndQtyDialog.Qty")));
		// The user cannot type a quantity. The field is set to "0" on a part change and otherwise
		// only handed to the dialog.
		txtQty.setEditable(false);
		generalPane.add(txtQty);
		JButton btnLocations = new JButton(WareHouseUtil.getString("ReceiverItemLocationAndQtyDialog.2UpdateQty"));
		generalPane.add(btnLocations);
		add(generalPane, BorderLayout.NORTH);
		txtItem.setEditable(false);
		add(new JScrollPane(txtItem), BorderLayout.CENTER);
		btnLocations.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PartPK part = ClientUtil.getPartPKByPartString(txtPart.getText());
				// On the first press the item has no part number, so equals fails and the reset
				// runs. If the item holds part A and the user types part B, the maps are emptied
				// and the quantity goes back to "0".
				if (!part.getPartNumber().equals(item.getPartNumber()) || !part.getPartType().equals(item.getPartType())) {
					item.setLocations(new LinkedHashMap());
					item.setTrackings(new LinkedHashMap());
					txtQty.setText("0");
				}
				item.setPartNumber(part.getPartNumber());
				item.setPartType(part.getPartType());
				// The quantity is read from txtQty only after setVisible returns, so the dialog
				// call must come before the next line.
				new ReceiverOrShipperItemLocationAndQtyDialog(generalPane, txtQty, item).setVisible(true);
				item.setQuantity(ClientUtil.getStringBigDeciaml(txtQty.getText()));
				txtItem.setText(WareHouseUtil.getString("ReceiverItemLocationAndQtyDialog.Location") + ": "
						+ item.getLocations() + "\n" + WareHouseUtil.getString("ReceiverItemLocationAndQtyDialog.TrackingNumber")
						+ ": " + item.getTrackings() + "\n" + WareHouseUtil.getString("ReceiverItemLocationAndQtyDialog.Total")
						+ " " + item.getQuantity());
			}
		});
	}
}
