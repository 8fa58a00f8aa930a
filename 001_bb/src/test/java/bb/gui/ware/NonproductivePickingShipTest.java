/*
 * Drives the warehouse server to ship non-productive picking NT0001 and checks the MRP demand that
 * its open quantity adds. Before each test, SQL resets the picking to one OPEN item 001 of part
 * NT-PART. That item asks 10 with 4 already issued, and 20 of the part are put on hand at location
 * A-1 of warehouse MAIN. The first test ships from A-1 and reads back the issued record, the open
 * list and the stock. The second adds work order items and reads the part's MRP demand, so both
 * tests rely on that reset state.
 */
package bb.gui.ware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import bb.common.MrpItemResult;
import bb.common.PartIssuedVO;
import bb.common.PartPK;
import bb.common.ShipperItemAgent;
import bb.common.ShipperItemDetailVO;
import bb.common.ShippingResult;
import bb.gui.ServerActionException;
import bb.gui.TestLogin;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.PurchasingServerActionManager;
import bb.gui.server.WarehouseServerActionManager;

/**
 * Shipping a non-productive picking: quantities against what is open and in stock; MRP needs what
 * the picking and open (or set-up) work order items still have to issue.
 */
public class NonproductivePickingShipTest {
	private final WarehouseServerActionManager server = WarehouseServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		CompanySettingServerActionManager db = CompanySettingServerActionManager.getInstance();
		HashMap<String, Object> none = new HashMap<String, Object>();
		// The location rows are deleted first because they are found through the shippers of
		// NT0001. Once the next statement empties npis, this subquery would find none and those
		// rows would stay.
		db.updateAppData("delete from npis_loc where sh in (select sh from npis where np='NT0001')", none);
		db.updateAppData("delete from npis where np='NT0001'", none);
		// Replace into overwrites a row with the same key. Each test therefore starts again from
		// 10 asked and 4 issued, which leaves 6 open, even after an earlier test has shipped.
		db.updateAppData("replace into np (np, id, order_type, status) values ('NT0001', 'D100', 'MAINTENANCE', 'OPEN')", none);
		db.updateAppData("replace into npi (np, ni, pn, pa, unit, qty, isu, status) values"
				+ " ('NT0001', '001', 'NT-PART', 'P', 'EA', 10, 4, 'OPEN')", none);
		db.updateAppData("replace into pt (pn, pa, onhand, avg_cost) values ('NT-PART', 'P', 20, 1.5)", none);
		db.updateAppData("replace into pt_onhand (pn, pa, locate, whs, qty) values ('NT-PART', 'P', 'A-1', 'MAIN', 20)", none);
	}

	/**
	 * Builds the one shipper line sent to the server for item 001: a single detail that takes the
	 * given quantity from location A-1.
	 */
	private ArrayList<ShipperItemAgent> ship(String qty) {
		ShipperItemDetailVO detail = new ShipperItemDetailVO();
		detail.setLocation("A-1");
		detail.setQuantity(new BigDecimal(qty));
		ShipperItemAgent agent = new ShipperItemAgent();
		agent.setItemNumber("001");
		agent.setShipperItemDetails(new HashSet(java.util.Collections.singleton(detail)));
		ArrayList<ShipperItemAgent> agents = new ArrayList<ShipperItemAgent>();
		agents.add(agent);
		return agents;
	}

	@Test
	public void shipsWhatIsOpenAndShowsItIssued() throws Exception {
		ShippingResult open = server.getNonproductivePickingShippingResult("NT0001");
		// compareTo ignores scale, so 6 and 6.00 both pass here, where BigDecimal.equals would
		// fail on 6.00.
		assertEquals(0, new BigDecimal("6").compareTo(open.getShippingItems().get(0).getQuantityShip()));
		try {
			server.shipNonproductivePicking("NT0001", ship("7"), "tester");
			fail("7 is more than the 6 left to ship");
		} catch (ServerActionException expected) {
		}
		String shipper = server.shipNonproductivePicking("NT0001", ship("6"), "tester");
		Collection<PartIssuedVO> issued = server.findNonproductivePickingIssuedItems(null, null, null, "NT0001", "",
				null, null, "", shipper, null, null, 0, 10);
		assertEquals(1, issued.size());
		Map locations = issued.iterator().next().getLocations();
		assertEquals(0, new BigDecimal("6").compareTo(new BigDecimal((String) locations.get("A-1"))));
		assertEquals(0, server.getNonproductivePickingShippingResult("NT0001").getShippingItems().size());
		// Shipping 6 from A-1 leaves 20 - 6 = 14 there.
		assertEquals(0, new BigDecimal("14").compareTo(server.findPartOnhandByPk(
				new bb.common.PartOnhandPK("NT-PART", "P", "A-1")).getOnHandQuantity()));
	}

	@Test
	public void mrpNeedsWhatPickingsAndOpenWorkOrderItemsStillIssue() throws Exception {
		CompanySettingServerActionManager db = CompanySettingServerActionManager.getInstance();
		HashMap<String, Object> none = new HashMap<String, Object>();
		db.updateAppData("replace into woi (wo, wi, pn, pa, status) values ('NT-WO', '1', 'NT-ASM', 'P', 'OPEN'),"
				+ " ('NT-WO', '2', 'NT-ASM', 'P', 'CLOSED'), ('NT-WO', '3', 'NT-ASM', 'P', 'SETUP')", none);
		db.updateAppData("delete from wois where wo='NT-WO'", none);
		// These rows are inserted rather than replaced, which is why the delete above is needed.
		// Items 1 to 3 ask 5, 7 and 4 of NT-PART and have 2, 0 and 1 issued.
		db.updateAppData("insert into wois (wo, wi, pn, pa, qty, isu) values ('NT-WO', '1', 'NT-PART', 'P', 5, 2),"
				+ " ('NT-WO', '2', 'NT-PART', 'P', 7, 0), ('NT-WO', '3', 'NT-PART', 'P', 4, 1)", none);
		ArrayList<PartPK> parts = new ArrayList<PartPK>();
		parts.add(new PartPK("NT-PART", "P"));
		MrpItemResult mrp = PurchasingServerActionManager.getInstance().findMrpItemResults(parts).iterator().next();
		// The picking still needs 10 - 4 = 6, OPEN item 1 needs 5 - 2 = 3 and SETUP item 3 needs 4
		// - 1 = 3. CLOSED item 2 adds nothing, so the demand is 6 + 3 + 3 = 12.
		assertEquals(0, new BigDecimal("12").compareTo(mrp.getDemand()));
	}
}
