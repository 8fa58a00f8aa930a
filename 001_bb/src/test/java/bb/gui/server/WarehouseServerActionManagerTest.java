package bb.gui.server;

import static org.junit.Assert.*;

import bb.common.ShippingItemResult;
import bb.common.ShippingResult;
import bb.gui.TestLogin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class WarehouseServerActionManagerTest {
	private final WarehouseServerActionManager server = WarehouseServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		ArrayList<Object[]> batch = new ArrayList<Object[]>();
		batch.add(new Object[] { "replace into np (np, id, np_date, status) values ('TNP1', 'TDEPT', curdate(), 'OPEN'),"
				+ " ('TNP2', 'TDEPT', curdate(), 'CLOSED')" });
		batch.add(new Object[] { "replace into npi (np, ni, pn, pa, qty, isu, status) values"
				+ " ('TNP1', '001', 'TWH-1', 'P', 5, 3, 'OPEN'), ('TNP1', '002', 'TWH-2', 'P', 4, 4, 'OPEN'),"
				+ " ('TNP2', '001', 'TWH-1', 'P', 5, 0, 'OPEN')" });
		batch.add(new Object[] { "replace into ps (pn, pa, ed, isdeleted) values ('TWH-1', 'P', 'Due', 0),"
				+ " ('TWH-2', 'P', 'Counted', 0)" });
		batch.add(new Object[] { "replace into pt (pn, pa, cycle_count) values ('TWH-1', 'P', 4), ('TWH-2', 'P', 4)" });
		batch.add(new Object[] { "delete from pt_cycle_count where pn in ('TWH-1', 'TWH-2')" });
		batch.add(new Object[] { "insert into pt_cycle_count (pn, pa, count_date) values ('TWH-2', 'P', curdate())" });
		CompanySettingServerActionManager.getInstance().updateAppData(batch);
	}

	@Test
	public void shipQuantityIsWhatIsStillOpen() throws Exception {
		ShippingResult open = server.getNonproductivePickingShippingResult("TNP1");
		assertEquals(1, open.getShippingItems().size());
		ShippingItemResult item = open.getShippingItems().get(0);
		assertEquals("001", item.getItemNumber());
		assertEquals(0, new BigDecimal(2).compareTo(item.getQuantityShip()));
		assertEquals("TWH-1", item.getPartPk().getPartNumber());

		assertTrue(server.getNonproductivePickingShippingResult("TNP2").getShippingItems().isEmpty());
		assertNull(server.getNonproductivePickingShippingResult("NO-SUCH-NP"));
		assertEquals(1, server.getNonproductivePickingsCount("TNP", "OPEN", "", "", null, null, ""));
	}

	@Test
	public void partsDueACycleCount() throws Exception {
		boolean due = false;
		int count = server.getNeedCycleCountPartsCount();
		Collection<Map> parts = server.findNeedCycleCountParts(0, Integer.MAX_VALUE);
		assertEquals(count, parts.size());
		for (Map part : parts) {
			assertFalse("counted today", "TWH-2".equals(part.get("partNumber")));
			if ("TWH-1".equals(part.get("partNumber"))) {
				due = true;
				assertEquals(Integer.valueOf(4), part.get("needCount"));
				assertNull(part.get("lastCount"));
			}
		}
		assertTrue("never counted", due);
	}
}
