package bb.gui.server;

import static org.junit.Assert.*;

import bb.common.BillItemOnHandWithPartInfoResult;
import bb.common.BillPK;
import bb.common.ServerClientPropertyVO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class EngServerActionManagerTest {
	@Before
	public void setUp() throws Exception {
		M2Sample.load();
	}

	@Test
	public void billItemsWithOnHandInLineOrder() throws Exception {
		Iterator<BillItemOnHandWithPartInfoResult> it = EngServerActionManager.getInstance()
				.findBillItemOnHandWithPartInfoByBillPk(new BillPK("A-100", ""), "en", false, "").iterator();
		BillItemOnHandWithPartInfoResult first = it.next();
		assertEquals("B-200", first.getPartPk().getPartNumber());
		assertEquals(0, new BigDecimal("2").compareTo(first.getPartQuantity()));
		assertEquals(0, new BigDecimal("6").compareTo(first.getOnhand()));
		assertEquals("M", first.getMakeBuy());
		assertEquals("C-300", it.next().getPartPk().getPartNumber());
		assertEquals(1, EngServerActionManager.getInstance().getPartDwfCountFullMatch("B-200", "", "INVENTORY", "",
				false));
	}

	@Test
	public void routingRowsHaveTheTypesTheTimeCardsCastTo() throws Exception {
		Map row = CompanySettingServerActionManager.getInstance().findAppDataBySql("select ii, finished,"
				+ " finish_percent from woic left join wo_wi using (wo, wi, seq) where woic.ii=1",
				new HashMap<String, Object>(), 0, 1).iterator().next();
		assertTrue(row.get("ii") instanceof java.math.BigInteger);
		assertTrue(row.get("finished") instanceof Byte);
		assertTrue(row.get("finish_percent") instanceof BigDecimal);
	}

	@Test
	public void serverClientPropertyPerUser() throws Exception {
		CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
		server.putServerClientProperty("mes.trial.schedule", "W1001.1|P5001.1");
		ServerClientPropertyVO vo = server.getMyServerClientProperty("mes.trial.schedule");
		assertEquals("W1001.1|P5001.1", vo.getValue());
		server.putServerClientProperty("mes.trial.schedule", null);
		assertNull(server.getMyServerClientProperty("mes.trial.schedule"));
	}
}
