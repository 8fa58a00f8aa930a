package bb.gui.server;

import static org.junit.Assert.*;

import bb.common.BB2File;
import bb.common.MiscDocAgent;
import bb.common.WorkCenterVO;
import bb.common.WorkInstructionPictureVO;
import bb.common.WorkInstructionSequenceVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderTimeCardVO;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class ManServerActionManagerTest {
	private final ManServerActionManager server = ManServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		M2Sample.load();
	}

	@Test
	public void logOffMovesTheCardWithItsQuantities() throws Exception {
		WorkOrderTimeCardVO card = server.findTimeCardByPk(1);
		assertEquals("E002", card.getEmployeeId());
		card.setQuantity(new BigDecimal("7"));
		card.setRejectQty(BigDecimal.ONE);
		server.updateTimeCard(card);
		server.logOffTimeCard(card);

		assertNull(server.findTimeCardByPk(1));
		CompanySettingServerActionManager sql = CompanySettingServerActionManager.getInstance();
		Map row = sql.findAppDataBySql("select * from woic where emp_id='E002' order by ii desc",
				new HashMap<String, Object>(), 0, 1).iterator().next();
		assertEquals("W1001", row.get("wo"));
		assertEquals("010", row.get("seq"));
		assertEquals("RUN", row.get("status"));
		assertEquals(0, new BigDecimal("7").compareTo((BigDecimal) row.get("qty")));
		assertEquals(0, BigDecimal.ONE.compareTo((BigDecimal) row.get("rej")));
		// about two hours on the card
		assertEquals(2.0, ((BigDecimal) row.get("hours")).doubleValue(), 0.1);
	}

	@Test
	public void workInstructionSequenceWithItsPicture() throws Exception {
		WorkInstructionSequenceVO seq = server.getWorkInstructionSequence(new WorkOrderItemPK("W1001", "2"), "010");
		assertEquals("B-200", seq.getPk().getPartNumber());
		assertEquals("INVENTORY", seq.getPk().getPartFrom());
		assertEquals("CNC", seq.getWorkCenterId());
		assertEquals(1, seq.getWorkInstructionPictures().size());
		WorkInstructionPictureVO picture = seq.getWorkInstructionPictures().iterator().next();
		assertTrue(picture.getPicture().length > 0);

		MiscDocAgent agent = new MiscDocAgent();
		agent.setControlNumber(picture.getIi());
		assertTrue(CompanySettingServerActionManager.getInstance().isFileExistent(agent, "WI_PICTURE"));
		BB2File file = (BB2File) server.downloadWorkInstructionPicture(agent);
		assertEquals("fixture.png", file.getFilename());
		assertArrayEquals(picture.getPicture(), file.getContext());

		agent.setControlNumber(Long.valueOf(-1));
		assertFalse(CompanySettingServerActionManager.getInstance().isFileExistent(agent, "WI_PICTURE"));
		assertNull(server.getWorkInstructionSequence(new WorkOrderItemPK("W9999", "1"), "010"));
	}

	@Test
	public void workCentersByIdPrefix() throws Exception {
		Collection<WorkCenterVO> wcs = server.findWorkCenterByWcNumber("CNC", 0, Integer.MAX_VALUE);
		assertEquals(3, wcs.size());
		WorkCenterVO cnc2 = server.getWorkCenterById("CNC2");
		assertEquals("CNC", cnc2.getWorkCenterGroupId());
		assertEquals(Integer.valueOf(5), cnc2.getDaysPerWeek());
		assertEquals("Y", server.getWorkCenterById("CNC").getWorkCenterGroupFlag());
	}
}
