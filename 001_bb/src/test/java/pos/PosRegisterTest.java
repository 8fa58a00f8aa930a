/*
 * Tests the register against data written once for the class: walk-in customer PTWALK at zip
 * 97001, a tax range from 97000 to 97099 at 8.25, and part PTBOLT listed at 0.45. Sales are rung
 * up on PosReceiptUI inside invokeAndWait. Their values are copied out through arrays and asserted
 * on the test thread. Zip-code tax is checked directly through PosUtil, and returns through the
 * server manager, whose receipt reads back what is left of each line.
 */
package pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import bb.common.PosZipCodeTaxPK;
import bb.common.PosZipCodeTaxVO;
import bb.common.RunningAccountOrderItemVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.ServerActionException;
import bb.gui.TestLogin;
import bb.gui.base.BB2Node;
import bb.gui.server.CompanySettingServerActionManager;
import pos.receipt.PosReceiptUI;

/**
 * The register: a sale rung up on PosReceiptUI, its line and grand totals, the zip-code tax of
 * overlapping ranges and the quantities a return may take back.
 */
public class PosRegisterTest {
	private static CompanySettingServerActionManager sam;

	@BeforeClass
	public static void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		sam = CompanySettingServerActionManager.getInstance();
		// Replace into overwrites rows with the same key, so the class can run again on the same
		// database. pos_setting names PTWALK as the register's customer.
		String[] sql = { "replace into ab (id, name, cv_type, zip) values ('PTWALK', 'Walk-in', 'CUSTOMER', '97001')",
				"replace into pos_zip_tax (zip_start, zip_end, state_rate) values ('97000', '97099', 8.25)",
				"update pos_setting set customer_id='PTWALK', locate='PT-01', whs='MAIN', print_amount=0 where id=1",
				"replace into ps (pn, pa, ed, isdeleted, unit) values ('PTBOLT', 'P', 'Test bolt', 0, 'EA')",
				"replace into pt (pn, pa, onhand, avg_cost, std_cost, list_price) values ('PTBOLT', 'P', 100, 0.1, 0.1, 0.45)" };
		for (String s : sql)
			sam.updateAppData(s, new HashMap<String, Object>());
	}

	/** A sale of two scans with a 10% discount at 8.25% tax and freight 5. */
	@Test
	public void saleTotals() throws Exception {
		// An anonymous Runnable can only read final locals, so this array carries the net, tax and
		// checkout totals out of the event thread.
		final BigDecimal[] result = new BigDecimal[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PosReceiptUI ui = new PosReceiptUI();
				ui.changeTax(new BigDecimal("8.25"));
				ui.getRunningAccountOrderItem("PTBOLT,P");
				// The second scan of the same part lands on the same row. The single row's net
				// total, 2 × 0.45 less 10%, shows this.
				ui.getRunningAccountOrderItem("PTBOLT,P");
				BB2Node node = (BB2Node) ui.getTable().getDataBox().getAllElements().get(0);
				node.putClientProperty("bb2.discount", new BigDecimal(10));
				RunningAccountOrderItemVO item = (RunningAccountOrderItemVO) node.getUserObject();
				ui.getFunctionPane().getDataInfoPane().setFreight(new BigDecimal(5));
				// Totals are recalculated after the discount and freight change, so the item's net
				// and tax figures are current when they are read.
				ui.recalculateTotal();
				result[0] = item.getNetTotal();
				result[1] = item.getTaxTotal();
				result[2] = ui.getFunctionPane().getCheckoutPane().getIncTaxTotal();
			}
		});
		assertEquals(new BigDecimal("0.81"), result[0]); // 2 x 0.45 less 10%
		assertEquals(new BigDecimal("0.88"), result[1]); // 0.81 x 1.0825
		assertEquals(0, new BigDecimal("0.88").compareTo(result[2]));
	}

	/** The same part scanned again once the quantity editor has opened on its row counts 2. */
	@Test
	public void sameScanTwiceCountsTwo() throws Exception {
		final PosReceiptUI[] ui = new PosReceiptUI[1];
		for (int scan = 0; scan < 2; scan++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (ui[0] == null)
						ui[0] = new PosReceiptUI();
					ui[0].getRunningAccountOrderItem("PTBOLT,P");
				}
			});
			// Sleeping on the test thread, outside invokeAndWait, leaves the event thread free to
			// open the editor before the next scan.
			Thread.sleep(600); // the quantity editor opens 300 ms after each add
		}
		final BigDecimal[] qty = new BigDecimal[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				qty[0] = ((RunningAccountOrderItemVO) ((BB2Node) ui[0].getTable().getDataBox().getAllElements().get(0))
						.getUserObject()).getQuantity();
			}
		});
		assertEquals(0, new BigDecimal(2).compareTo(qty[0]));
	}

	/** Of overlapping ranges the first in order wins; a zip code outside all has no tax. */
	@Test
	public void overlappingZipRanges() {
		// 94105 lies in both ranges: the wide one, 94000 to 94999 at 8.50, and the narrow one,
		// 94100 to 94199 at 9.25. The order of the list alone decides which rate applies.
		PosZipCodeTaxVO wide = tax("94000", "94999", "8.50"), narrow = tax("94100", "94199", "9.25");
		assertEquals(new BigDecimal("8.50"), PosUtil.getZipCodeTaxRate(Arrays.asList(wide, narrow), "94105"));
		assertEquals(new BigDecimal("9.25"), PosUtil.getZipCodeTaxRate(Arrays.asList(narrow, wide), "94105"));
		assertNull(PosUtil.getZipCodeTaxRate(Arrays.asList(wide), "95000"));
	}

	private static PosZipCodeTaxVO tax(String from, String to, String rate) {
		PosZipCodeTaxVO vo = new PosZipCodeTaxVO();
		vo.setPk(new PosZipCodeTaxPK(from, to));
		vo.setTaxRate(new BigDecimal(rate));
		return vo;
	}

	/** A return takes back at most what is left of the receipt line. */
	@Test
	public void returnQuantities() throws Exception {
		// Sells 3 for cash and returns 2 against the receipt. It then tries to return 2 more when
		// only 3 - 2 = 1 is left.
		RunningAccountOrderVO sale = order(new BigDecimal(3));
		sale.setPayableMethod("CASH");
		String receipt = sam.addRunningAccountOrder(sale).getRunningAccountOrderNumber();
		sam.addReturnOrder(order(new BigDecimal(2)), receipt);
		RunningAccountOrderVO left = sam.getCaneRunningAccountOrder(receipt);
		assertEquals(0, BigDecimal.ONE.compareTo(left.getRunningAccountOrderItems().iterator().next().getQuantity()));
		try {
			sam.addReturnOrder(order(new BigDecimal(2)), receipt);
			fail("returned more than was sold");
		} catch (ServerActionException e) {
			assertTrue(e.getMessage().contains("left to return"));
		}
	}

	/**
	 * The server fills in the line for PTBOLT and PTWALK. Quantity and unit quantity are both set
	 * to the wanted count.
	 */
	private static RunningAccountOrderVO order(BigDecimal qty) throws Exception {
		RunningAccountOrderItemVO item = sam.getRunningAccountOrderItemByPartPK(new bb.common.PartPK("PTBOLT", "P"),
				"PTWALK", "");
		item.setQuantity(qty);
		item.setUnitQty(qty);
		RunningAccountOrderVO vo = new RunningAccountOrderVO();
		vo.setCustomerId("PTWALK");
		vo.setRunningAccountOrderItems(new HashSet<RunningAccountOrderItemVO>(new ArrayList<RunningAccountOrderItemVO>(
				Arrays.asList(item))));
		return vo;
	}
}
