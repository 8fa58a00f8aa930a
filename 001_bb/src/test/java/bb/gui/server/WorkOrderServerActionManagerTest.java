package bb.gui.server;

import static org.junit.Assert.*;

import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemPartDetailItemResult;
import bb.common.WorkOrderItemPartDetailResult;
import bb.common.WorkOrderItemTimeDetailResult;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.common.WorkOrderWorkInstructionSequenceVO;
import bb.common.WorkOrderWorkInstructionVO;
import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

public class WorkOrderServerActionManagerTest {
	private final WorkOrderServerActionManager server = WorkOrderServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		M2Sample.load();
	}

	private static WorkOrderItemTimeDetailVO detail(String wo, String wi) {
		WorkOrderItemTimeDetailVO vo = new WorkOrderItemTimeDetailVO();
		vo.setWorkOrderNumber(wo);
		vo.setWorkOrderItemNumber(wi);
		vo.setWorkInstructionSequence("020");
		vo.setWorkCenter("LATHE");
		vo.setWcActivity("RUN");
		vo.setEmployeeId("E002");
		vo.setEmployee("liwei");
		vo.setQty(new BigDecimal("4"));
		vo.setReject(new BigDecimal("1"));
		vo.setHours(new BigDecimal("1.5"));
		Date off = new Date(System.currentTimeMillis() / 1000 * 1000);
		vo.setTimeOff(off);
		vo.setTimeOn(new Date(off.getTime() - 90 * 60000L));
		return vo;
	}

	@Test
	public void addedTimeDetailIsReadBackUpdatedAndListed() throws Exception {
		WorkOrderItemTimeDetailVO added = server.addWorkOrderItemTimeDetail(detail("W1001", "2"));
		assertNotNull(added.getIi());

		WorkOrderItemTimeDetailVO read = server.getWorkOrderItemTimeDetailByPk(added.getIi());
		assertEquals("W1001", read.getWorkOrderNumber());
		assertEquals("020", read.getWorkInstructionSequence());
		assertEquals("RUN", read.getWcActivity());
		assertEquals("E002", read.getEmployeeId());
		assertEquals(0, new BigDecimal("4").compareTo(read.getQty()));
		assertEquals(0, new BigDecimal("1").compareTo(read.getReject()));
		assertEquals(added.getTimeOn().getTime(), read.getTimeOn().getTime());

		read.setHours(new BigDecimal("2"));
		server.updateWorkOrderItemTimeDetail(read);
		assertEquals(0, new BigDecimal("2").compareTo(server.getWorkOrderItemTimeDetailByPk(added.getIi()).getHours()));

		WorkOrderItemTimeDetailResult all = server.getTimeDetailResult(new WorkOrderItemPK("W1001", "2"));
		boolean listed = false;
		for (WorkOrderItemTimeDetailVO vo : all.getItems())
			listed |= vo.getIi().equals(added.getIi());
		assertTrue(listed);
	}

	@Test(expected = ServerActionException.class)
	public void timeDetailOfMissingItemIsRefused() throws Exception {
		server.addWorkOrderItemTimeDetail(detail("W9999", "1"));
	}

	@Test
	public void routingInOrderAndEstimateChange() throws Exception {
		WorkOrderWorkInstructionVO wi = server.getWorkOrderWorkInstructionByWoItemPk(new WorkOrderItemPK("W1001", "2"));
		assertEquals(3, wi.getSequences().size());
		Iterator<WorkOrderWorkInstructionSequenceVO> it = wi.getSequences().iterator();
		WorkOrderWorkInstructionSequenceVO first = it.next();
		assertEquals("010", first.getPk().getWorkInstructionSequence());
		assertEquals("CNC1", first.getWorkCenterId());
		assertEquals("B-200", first.getPartNumber());
		assertEquals("020", it.next().getPk().getWorkInstructionSequence());

		first.setEstHrs(new BigDecimal("0.5"));
		server.updateWorkOrderWorkInstructionSequence(first);
		WorkOrderWorkInstructionSequenceVO read = server.getWorkOrderWorkInstructionSequenceByPk(first.getPk());
		assertEquals(0, new BigDecimal("0.5").compareTo(read.getEstHrs()));
		assertEquals(0, new BigDecimal("0.22").compareTo(read.getAvgHrs()));
	}

	@Test
	public void partDetailHasIssuedQuantities() throws Exception {
		WorkOrderItemPartDetailResult result = server.getPartDetailResult(new WorkOrderItemPK("W1001", "1"));
		assertEquals(3, result.getItems().size());
		WorkOrderItemPartDetailItemResult first = result.getItems().iterator().next();
		assertEquals("B-200", first.getPartPk().getPartNumber());
		assertEquals(0, BigDecimal.TEN.compareTo(first.getQuantityIssued()));
		assertEquals(Long.valueOf(1), first.getItemIssuePk().getIssueNumber());
		assertTrue(server.isWorkOrderItemExist(new WorkOrderItemPK("W1001", "1")));
		assertFalse(server.isWorkOrderItemExist(new WorkOrderItemPK("W1001", "9")));
	}
}
