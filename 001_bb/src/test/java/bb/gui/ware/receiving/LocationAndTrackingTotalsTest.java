/*
 * Exercises ReceiverOrShipperItemLocationAndQtyDialog on a receiver item that holds 2 at A-1, all
 * under tracking number T1. New quantities are put on the table's nodes as the client properties
 * newQty and newTrackingMap. okAction then adds them to the item's locations and trackings and
 * writes the total into the quantity field. The second test reopens the tracking dialog on a node
 * that already has a saved tracking map and checks that OK keeps it.
 */
package bb.gui.ware.receiving;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

import bb.common.ReceiverItemVO;
import bb.gui.TestLogin;
import bb.gui.base.BB2Node;

/** A receiver item's locations and tracking numbers: what is entered comes back added once, with the total. */
public class LocationAndTrackingTotalsTest {

	/** Logs in; an item of 2 at location A-1, all under tracking number T1. */
	private static ReceiverItemVO itemWithTwoAtA1AndT1() throws Exception {
		TestLogin.loginAsAdmin();
		ReceiverItemVO item = new ReceiverItemVO();
		item.setPartNumber("LT-NONE");
		item.setPartType("");
		// Location quantities are stored as strings while tracking quantities are BigDecimal,
		// which is why the assertions read the two back differently.
		Map locations = new LinkedHashMap();
		locations.put("A-1", "2");
		item.setLocations(locations);
		Map trackings = new LinkedHashMap();
		trackings.put("T1", new BigDecimal("2"));
		item.setTrackings(trackings);
		return item;
	}

	@Test
	public void newQuantitiesComeBackOnceWithTheirTotal() throws Exception {
		ReceiverItemVO item = itemWithTwoAtA1AndT1();
		JTextField qty = new JTextField("2");
		ReceiverOrShipperItemLocationAndQtyDialog dlg = new ReceiverOrShipperItemLocationAndQtyDialog(new JPanel(), qty,
				item);
		BB2Node a1 = (BB2Node) dlg.table.getDataBox().getAllElements().get(0);
		// A-1 already holds 2, so 8 more gives 10. T1 gets 2 + 5 = 7, and T2 is new with 3.
		a1.putClientProperty("newQty", new BigDecimal("8"));
		Map newTrackings = new HashMap();
		newTrackings.put("T1", new BigDecimal("5"));
		newTrackings.put("T2", new BigDecimal("3"));
		a1.putClientProperty("newTrackingMap", newTrackings);
		// A node made by getNewNode counts only once it has been added to the data box.
		BB2Node b2 = dlg.getNewNode("B-2");
		b2.putClientProperty("newQty", new BigDecimal("4"));
		dlg.table.getDataBox().addElement(b2);
		dlg.okAction();
		// 10 at A-1 plus 4 at B-2 makes 14.
		assertEquals(0, new BigDecimal("14").compareTo(new BigDecimal(qty.getText())));
		assertEquals(0, new BigDecimal("10").compareTo(new BigDecimal((String) item.getLocations().get("A-1"))));
		assertEquals(0, new BigDecimal("4").compareTo(new BigDecimal((String) item.getLocations().get("B-2"))));
		assertEquals(0, new BigDecimal("7").compareTo(new BigDecimal(item.getTrackings().get("T1").toString())));
		assertEquals(0, new BigDecimal("3").compareTo(new BigDecimal(item.getTrackings().get("T2").toString())));
	}

	@Test
	public void trackingNumberAddedEarlierIsKeptOnReopening() throws Exception {
		ReceiverItemVO item = itemWithTwoAtA1AndT1();
		ReceiverOrShipperItemLocationAndQtyDialog dlg = new ReceiverOrShipperItemLocationAndQtyDialog(new JPanel(),
				new JTextField("2"), item);
		BB2Node a1 = (BB2Node) dlg.table.getDataBox().getAllElements().get(0);
		Map saved = new HashMap();
		saved.put("T9", new BigDecimal("5"));
		a1.putClientProperty("newTrackingMap", saved);
		ReceiverOrShipperItemLocationAndQtyDialog.TrackingQtyDialog reopened = new ReceiverOrShipperItemLocationAndQtyDialog.TrackingQtyDialog(
				dlg.table, item, null, a1, true);
		reopened.buttonPane.getOkButton().doClick();
		// Clicking OK with no edits leaves T9 at 5 and sets newQty to 5, the quantity of the one
		// saved tracking number.
		assertEquals(0, new BigDecimal("5").compareTo((BigDecimal) ((Map) a1.getClientProperty("newTrackingMap")).get("T9")));
		assertEquals(0, new BigDecimal("5").compareTo((BigDecimal) a1.getClientProperty("newQty")));
	}
}
