package bb.gui.server;

import static org.junit.Assert.*;

import bb.common.PartOnhandPK;
import bb.common.PartPK;
import bb.common.RunningAccountOrderItemVO;
import bb.common.RunningAccountOrderVO;
import bb.gui.ServerActionException;
import bb.gui.TestLogin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

public class PointOfSaleTest {
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
	private static final PartOnhandPK AT_POS = new PartOnhandPK("TPOS-1", "P", "TPOS-LOC");

	@Before
	public void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		ArrayList<Object[]> batch = new ArrayList<Object[]>();
		batch.add(new Object[] { "update pos_setting set customer_id='TWALKIN', locate='TPOS-LOC', whs='MAIN' where id=1" });
		batch.add(new Object[] { "replace into ps (pn, pa, ed, isdeleted, unit) values ('TPOS-1', 'P', 'Test part', 0, 'EA')" });
		batch.add(new Object[] { "replace into pt (pn, pa, onhand, avg_cost, list_price) values ('TPOS-1', 'P', 10, 1, 2.5)" });
		batch.add(new Object[] { "replace into pt_onhand (pn, pa, locate, whs, qty) values ('TPOS-1', 'P', 'TPOS-LOC', 'MAIN', 10)" });
		server.updateAppData(batch);
	}

	private RunningAccountOrderVO order(BigDecimal qty) throws ServerActionException {
		RunningAccountOrderItemVO item = server.getRunningAccountOrderItemByPartPK(new PartPK("TPOS-1", "P"),
				"TWALKIN", "");
		assertEquals(0, new BigDecimal("2.5").compareTo(item.getUnitPrice()));
		assertEquals(0, item.getRealTimeOnhand().subtract(BigDecimal.ONE).compareTo(item.getTempOnhand()));
		item.setQuantity(qty);
		item.setUnitQty(qty);
		RunningAccountOrderVO vo = new RunningAccountOrderVO();
		vo.setCustomerId("TWALKIN");
		vo.setPayableMethod("CASH");
		HashSet<RunningAccountOrderItemVO> items = new HashSet<RunningAccountOrderItemVO>();
		items.add(item);
		vo.setRunningAccountOrderItems(items);
		return vo;
	}

	private BigDecimal onHand() throws ServerActionException {
		return WarehouseServerActionManager.getInstance().findPartOnhandByPk(AT_POS).getOnHandQuantity();
	}

	private BigDecimal total() throws ServerActionException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		return (BigDecimal) server.findAppDataBySql("select onhand from pt where pn='TPOS-1' and pa='P'", params, 0, 1)
				.iterator().next().get("onhand");
	}

	@Test
	public void receiptLowersOnHandAndReturnRaisesIt() throws Exception {
		RunningAccountOrderVO sale = server.addRunningAccountOrder(order(new BigDecimal(3)));
		assertNotNull(sale.getRunningAccountOrderNumber());
		assertEquals(0, new BigDecimal(7).compareTo(onHand()));
		assertEquals(0, new BigDecimal(7).compareTo(total()));

		RunningAccountOrderVO back = order(new BigDecimal(2));
		back.setCheckReturn(true);
		server.addReturnOrder(back, sale.getRunningAccountOrderNumber());
		assertEquals(0, new BigDecimal(9).compareTo(onHand()));

		// one is left to return of the receipt
		RunningAccountOrderVO left = server.getCaneRunningAccountOrder(sale.getRunningAccountOrderNumber());
		assertEquals(0, BigDecimal.ONE.compareTo(left.getRunningAccountOrderItems().iterator().next().getQuantity()));
		try {
			server.addReturnOrder(order(new BigDecimal(2)), sale.getRunningAccountOrderNumber());
			fail("returned more than was sold");
		} catch (ServerActionException ex) {
			assertEquals(0, new BigDecimal(9).compareTo(onHand()));
		}
	}

	@Test
	public void invoicedReceiptMakesItsInvoice() throws Exception {
		RunningAccountOrderVO vo = order(BigDecimal.ONE);
		vo.setCustomerId("TCUST");
		vo.setNetTotal(new BigDecimal("2.50"));
		vo.setTaxTotal(new BigDecimal("2.70"));
		vo.setFreight(new BigDecimal("1.00"));
		String ar = server.makeAllActionForReceiptFromAdding(vo);
		assertNotNull(ar);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ar", ar);
		assertEquals(0, new BigDecimal("3.70").compareTo((BigDecimal) server.findAppDataBySql(
				"select grand_total from acc_ar where ar_number=:ar", params, 0, 1).iterator().next().get("grand_total")));
		assertEquals(0, new BigDecimal(9).compareTo(onHand()));
	}
}
