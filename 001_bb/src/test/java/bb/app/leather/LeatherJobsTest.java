/*
 * Runs the leather shop through AppUtil and its Swing screens against a live server. Every test is
 * logged in as admin on a database that setUp rebuilds from the English init file before each
 * test, so order numbers, stock and addresses start the same each time. Orders come from the order
 * helper, always NOT APPROVED and created by admin, and stock is read per process through onhand.
 * Screens are built on the event thread with invokeAndWait. One test switches the session to a
 * clerk user, which is why tearDown logs in as admin again.
 */
package bb.app.leather;

import static org.junit.Assert.*;

import bb.common.BizboxUserVO;
import bb.gui.Main;
import bb.gui.ServerActionException;
import bb.gui.TestLogin;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.SecurityServerActionManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The leather shop jobs through AppUtil and its screens, on a database freshly initialised from the
 * English template (processes 1 raw hides, 2 tanning with a consumable hole, 3 finished goods, 4
 * chemicals; CU consumes chemicals 4 to 2 for PR orders).
 */
public class LeatherJobsTest {
	/**
	 * The clerk account is looked up before it is added, so a row left by an earlier run is reused
	 * rather than inserted twice.
	 */
	private static final String CLERK = "leathertestclerk";

	@Before
	public void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		// Rebuilding before each test is what lets ordersMoveStockThroughStatusesAndNumberPerType
		// expect PO00001 as the first purchase order number.
		AppUtil.initDatabase("db-init-leather-en.txt");
	}

	@After
	public void tearDown() throws Exception {
		// Returns the session to admin after anotherUserNeedsOrderPermissionsAndAdminIsRefusedThem
		// has logged in as the clerk.
		TestLogin.loginAsAdmin();
	}

	private static String order(String type, String supplier, String customer, String pn, int qty, String refdoc,
			String consumer) throws ServerActionException {
		// Each order starts NOT APPROVED with admin as its creator, an empty text argument and no
		// attribute values; the returned string is the new order number, such as PO00001.
		return AppUtil.addOrder(type, supplier, customer, pn, qty, "NOT APPROVED", "admin", refdoc, consumer, "",
				new HashMap<Integer, String>());
	}

	private static int onhand(String pn, int proc) throws ServerActionException {
		// A part with no stock in that process yields null, which becomes 0 so callers compare
		// plain ints; after the CU transfer, CHEM-CHROME at process 2 reads 0 this way.
		BigDecimal total = AppUtil.getPartProcessOnhandTotal(pn, proc, null, null);
		return total == null ? 0 : total.intValue();
	}

	@Test
	public void initFileReaderLoadsTablesAndTemplateAndRunsAgain() throws Exception {
		// The English template gives four processes and six order types, and process 2 is the one
		// with a consumable hole.
		assertEquals(4, AppUtil.findAllProcess().size());
		assertEquals(6, AppUtil.findAllOrderType().size());
		assertTrue(AppUtil.getProcess(2).isConsumableHole());
		// An extra process is added so the second load shows it dropped: after reading the Chinese
		// file the count is four again and process 2 carries that file's name.
		AppUtil.addProcess("Extra", false);
		AppUtil.initDatabase("db-init-leather-cn.txt");
		assertEquals(4, AppUtil.findAllProcess().size());
		assertEquals("\u97a3\u5236\u8f66\u95f4", AppUtil.getProcess(2).getName());
		// The first menu's command is a comma-separated list whose first entry is root_menu.
		assertEquals("root_menu", AppUtil.findAllMenu().iterator().next().getCommand().split(",")[0]);
	}

	@Test
	public void ordersMoveStockThroughStatusesAndNumberPerType() throws Exception {
		String po = order("PO", "S001", null, "HIDE-COW", 100, null, null);
		assertEquals("PO00001", po);
		assertEquals("PO00002", order("PO", "S002", null, "HIDE-GOAT", 5, null, null));
		assertEquals("NOT APPROVED", AppUtil.getOrder(po).getStatus());
		// Approval moves the order from NOT APPROVED to OPEN, and transferring it with "in" closes
		// it, putting all 100 hides into process 1.
		AppUtil.approveOrder("PO", po);
		assertEquals("OPEN", AppUtil.getOrder(po).getStatus());
		AppUtil.transferOrder(po, "in");
		assertEquals("CLOSED", AppUtil.getOrder(po).getStatus());
		assertEquals(100, onhand("HIDE-COW", 1));

		// traceable issue: origin follows the refdoc; CU consumes PR, so a transferred PR is FINISHED
		String pr = order("PR", null, null, "HIDE-COW", 40, po, null);
		assertEquals(po, AppUtil.getOrder(pr).getOriginDoc());
		AppUtil.approveOrder("PR", pr);
		AppUtil.transferOrder(pr, null);
		assertEquals("FINISHED", AppUtil.getOrder(pr).getStatus());
		// The PR moves 40 of the 100 hides from process 1 into process 2, leaving 60 and 40.
		assertEquals(60, onhand("HIDE-COW", 1));
		assertEquals(40, onhand("HIDE-COW", 2));

		// chemicals arrive at 4, then leave it for the tanning process, whose consumable hole uses them up
		String cp = order("CP", "S003", null, "CHEM-CHROME", 500, null, null);
		// The CP is transferred without an approval step and lands 500 units at process 4.
		AppUtil.transferOrder(cp, null);
		String cu = order("CU", null, null, "CHEM-CHROME", 50, null, pr);
		assertFalse(AppUtil.isPartConsumed(pr, "CHEM-CHROME"));
		// The CU names the PR as its consumer; taking 50 leaves 500 - 50 = 450 at process 4 and
		// nothing at process 2, three part-log rows carry the CU number, and the PR then counts
		// the chemical as consumed.
		AppUtil.transferOrder(cu, null);
		assertEquals(450, onhand("CHEM-CHROME", 4));
		assertEquals(0, onhand("CHEM-CHROME", 2));
		assertEquals(3, AppUtil.findPartLog("CHEM-CHROME", cu, null, null, null, null, null, false, null, 0, 100).size());
		assertTrue(AppUtil.isPartConsumed(pr, "CHEM-CHROME"));

		AppUtil.closeOrder(pr);
		assertEquals("CLOSED", AppUtil.getOrder(pr).getStatus());
		String open = order("PO", "S001", null, "HIDE-COW", 7, null, null);
		// Cancelling the still unapproved PO of 7 sets it to CANCELLED with quantity 0, and
		// process 1 stays at 60 since that order never moved stock.
		AppUtil.cancelOrder(null, "PO", open);
		assertEquals("CANCELLED", AppUtil.getOrder(open).getStatus());
		assertEquals(0, AppUtil.getOrder(open).getQuantity().intValue());
		assertEquals(60, onhand("HIDE-COW", 1));

		// the screens read the same rows (built on the event thread, as the program builds them)
		final String order = pr;
		final Exception[] failure = new Exception[1];
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					// Six orders exist by now: two POs from the start, the PR, the CP, the CU and
					// the cancelled PO.
					assertEquals(6, new OrderListUI(null, null, null, null).getTotalCount());
					assertEquals(3, new PartOnhandListUI(null, null).getTotalCount());
					assertEquals(3, AppUtil.getAddressCount("V", null));
					new AppHomeUI();
					new PartUI("HIDE-COW");
					// an order with no customer, attributes or comments still shows its status
					OrderUI orderUI = new OrderUI(order);
					// txtStatus is private, so reflection reads it to check that the field is
					// actually placed inside the order screen.
					java.lang.reflect.Field status = OrderUI.class.getDeclaredField("txtStatus");
					status.setAccessible(true);
					assertTrue(javax.swing.SwingUtilities.isDescendingFrom((java.awt.Component) status.get(orderUI), orderUI));
					new AppCompanyUI().setVO(CompanySettingServerActionManager.getInstance().getCompanySettings());
				} catch (Exception ex) {
					failure[0] = ex;
				}
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	@Test
	public void consumptionTakesTheStockJustArrivedNotTheRefdocs() throws Exception {
		String cp = order("CP", "S003", null, "CHEM-CHROME", 500, null, null);
		AppUtil.transferOrder(cp, null);
		// Here the CU names the CP as its refdoc and has no consumer.
		String cu = order("CU", null, null, "CHEM-CHROME", 50, cp, null);
		// the transfer dialog hands back no destination items when only the source has attributes
		java.util.ArrayList<AttributeQuantity> items = new java.util.ArrayList<AttributeQuantity>();
		// One quantity line of 50 with no source or destination attribute stands for what the
		// transfer dialog hands back.
		items.add(new AttributeQuantity(null, null, 50));
		AppUtil.transferOrder(cu, items, null, null);
		assertEquals(450, onhand("CHEM-CHROME", 4));
		// No on-hand row tied to either refdoc is left at process 2 once the 50 are consumed.
		assertNull(AppUtil.getPartOnhandByRefdoc("CHEM-CHROME", 2, cu));
		assertNull(AppUtil.getPartOnhandByRefdoc("CHEM-CHROME", 2, cp));
	}

	@Test
	public void groupedPartLogCountIsTheNumberOfRowsListed() throws Exception {
		// Two POs of HIDE-COW from two suppliers are transferred, so the supplier grouping has two
		// groups.
		AppUtil.transferOrder(order("PO", "S001", null, "HIDE-COW", 10, null, null), null);
		AppUtil.transferOrder(order("PO", "S002", null, "HIDE-COW", 20, null, null), null);
		String group = AppUtil.PARTLOG_SUPPLIER;
		assertEquals(2, AppUtil.findPartLog("HIDE-COW", null, null, null, "PO", null, null, false, group, 0, 100).size());
		// The count must equal the number of grouped rows that findPartLog lists, two here.
		assertEquals(2, AppUtil.getPartLogCount("HIDE-COW", null, null, "PO", null, null, false, group));
	}

	@Test
	public void homeDiagramLoadsAfterDeletingAnOrderTypeWithASavedLayout() throws Exception {
		HashMap<String, java.awt.Point> layout = new HashMap<String, java.awt.Point>();
		layout.put("SO", new java.awt.Point(10, 20));
		layout.put("3", new java.awt.Point(30, 40));
		// Positions are keyed by order type id ("SO") or by a number held as text ("3").
		AppUtil.saveTopoLocations(layout);
		AppUtil.deleteOrderType("SO");
		assertFalse(AppUtil.findTopoLocations().containsKey("SO"));
		// Save Layout on a diagram drawn before the delete writes the deleted types' positions back,
		// one of them of digits that no Integer holds
		layout.put("99999999999", new java.awt.Point(50, 60));
		// Saving the old map again brings SO back along with a key too long for an Integer;
		// building the home screen must still succeed and keep the position saved for "3".
		AppUtil.saveTopoLocations(layout);
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new AppHomeUI();
			}
		});
		assertEquals(layout.get("3"), AppUtil.findTopoLocations().get("3"));
	}

	@Test
	public void anotherUserNeedsOrderPermissionsAndAdminIsRefusedThem() throws Exception {
		SecurityServerActionManager security = SecurityServerActionManager.getInstance();
		if (security.getUserByPk(CLERK) == null) {
			BizboxUserVO user = new BizboxUserVO();
			user.setUserName(CLERK);
			user.setPassword("pw");
			security.addUser(user);
		}
		// The clerk gets one permission row, create on PO, and nothing else.
		UserPermissionVO permission = new UserPermissionVO();
		permission.setUserName(CLERK);
		permission.setOrderTypeID("PO");
		permission.setCreateAllowed(true);
		AppUtil.addUserPermission(permission);
		UserPermissionVO forAdmin = new UserPermissionVO();
		forAdmin.setUserName("admin");
		forAdmin.setOrderTypeID("PO");
		try {
			// Permission rows for admin are refused with a ServerActionException; fail runs only
			// if the add goes through.
			AppUtil.addUserPermission(forAdmin);
			fail("admin takes no permission rows");
		} catch (ServerActionException expected) {
		}
		// The PO is made while still admin, so the clerk's calls below act on an existing
		// unapproved order.
		String po = order("PO", "S001", null, "HIDE-COW", 10, null, null);

		// From here AppUtil calls run as the clerk: create on PO is allowed, approve on PO and
		// create on SO are not.
		Main.login("127.0.0.1", "", TestLogin.DB, CLERK, "pw", Locale.US);
		assertTrue(AppUtil.isCreatePermissionAllowed("PO"));
		assertFalse(AppUtil.isApprovePermissionAllowed("PO"));
		assertFalse(AppUtil.isCreatePermissionAllowed("SO"));
		try {
			// Approving and cancelling must both be refused, so the order's status stays NOT
			// APPROVED.
			AppUtil.approveOrder("PO", po);
			fail("approve without permission");
		} catch (ServerActionException expected) {
		}
		try {
			AppUtil.cancelOrder(null, "PO", po);
			fail("cancel without permission");
		} catch (ServerActionException expected) {
		}
		assertEquals("NOT APPROVED", AppUtil.getOrder(po).getStatus());
	}

	@Test
	public void thingsInUseAreNotDeleted() throws Exception {
		String po = order("PO", "S001", null, "HIDE-COW", 10, null, null);
		AppUtil.transferOrder(po, null);
		// Each refused delete stores its message, so all five deletes are attempted before any
		// assertion; a delete that went through would leave a null slot.
		String[] refused = new String[5];
		try {
			AppUtil.deleteProcess(1);
		} catch (ServerActionException ex) {
			refused[0] = ex.getMessage();
		}
		try {
			AppUtil.deleteOrderType("PR");
		} catch (ServerActionException ex) {
			refused[1] = ex.getMessage();
		}
		try {
			AppUtil.deletePart("HIDE-COW");
		} catch (ServerActionException ex) {
			refused[2] = ex.getMessage();
		}
		try {
			AppUtil.deleteAddress("S001", "V");
		} catch (ServerActionException ex) {
			refused[3] = ex.getMessage();
		}
		try {
			AppUtil.deleteAttribute(1);
		} catch (ServerActionException ex) {
			refused[4] = ex.getMessage();
		}
		for (String message : refused)
			assertNotNull(message);
		// After the refusals the process and the part are both still there.
		assertNotNull(AppUtil.getProcess(1));
		assertTrue(AppUtil.isPartExist("HIDE-COW"));
		// Customer C003 is not used, so its delete goes through and two customers remain.
		AppUtil.deleteAddress("C003", "C");
		assertEquals(2, AppUtil.getAddressCount("C", null));
	}
}
