package bb.gui.server;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

import bb.common.PartBasicInfo;
import bb.common.PartPK;
import bb.common.PartTrackingPK;
import bb.common.PartTrackingVO;
import bb.gui.TestLogin;

public class PartCallsTest {
	@Before
	public void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
		HashMap<String, Object> p = new HashMap<String, Object>();
		for (String table : new String[] { "ps", "dwf", "pt_tracking" })
			server.updateAppData("delete from " + table + " where pn = 'PCT-1'", p);
		server.updateAppData("insert into ps (pn, pa, ed, rev, unit, weight, weight_unit) values"
				+ " ('PCT-1', 'X', 'Bracket', 'B', 'EA', 2.5, 'KG')", p);
		server.updateAppData("insert into dwf (pn, pa, drawing, rev) values ('PCT-1', 'X', 'D-OLD', 'A'),"
				+ " ('PCT-1', 'X', 'D-NEW', 'B')", p);
		server.updateAppData("insert into pt_tracking (pn, pa, tracking, qty, due_date) values"
				+ " ('PCT-1', 'X', 'LOT2', 4, '2030-01-31'), ('PCT-1', 'X', 'LOT1', 6, null)", p);
	}

	@Test
	public void basicInfoNamesTheLatestDrawingAndNoPartGivesNull() throws Exception {
		PartBasicInfo info = EngServerActionManager.getInstance().getPartBasicInfo(new PartPK("PCT-1", "X"));
		assertEquals("D-NEW", info.getDrawing());
		assertEquals("Bracket", info.getDescription());
		assertEquals(0, new BigDecimal("2.5").compareTo(info.getWeight()));
		assertEquals(new PartPK("PCT-1", "X"), info.getPartPk());
		assertNull(EngServerActionManager.getInstance().getPartBasicInfo(new PartPK("PCT-1", "")));
	}

	@Test
	public void trackingNumbersOfAPartInOrderAndOneByItsKey() throws Exception {
		Collection<PartTrackingVO> all = QualityServerActionManager.getInstance().findPartTracking(new PartPK("PCT-1", "X"));
		assertEquals("LOT1", all.iterator().next().getPk().getTrackingNumber());
		assertEquals(2, all.size());
		PartTrackingVO lot2 = QualityServerActionManager.getInstance()
				.findPartTrackingByPk(new PartTrackingPK("PCT-1", "X", "LOT2"));
		assertEquals(0, new BigDecimal("4").compareTo(lot2.getQty()));
		assertNotNull(lot2.getDueDate());
		assertNull(QualityServerActionManager.getInstance().findPartTrackingByPk(new PartTrackingPK("PCT-1", "X", "LOT9")));
	}
}
