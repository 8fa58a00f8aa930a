package bb.gui.server;

import static org.junit.Assert.*;

import bb.common.BB2Part;
import bb.common.NonConformanceReportVO;
import bb.common.PartPK;
import bb.common.PullFromWorkOrderPartDetailAgent;
import bb.common.WorkOrderItemIssuePK;
import bb.common.WorkOrderItemPK;
import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

public class QualityServerActionManagerTest {
	private final QualityServerActionManager quality = QualityServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		M2Sample.load();
	}

	private static HashSet<PullFromWorkOrderPartDetailAgent> pull(String qty) {
		WorkOrderItemIssuePK pk = new WorkOrderItemIssuePK();
		pk.setWorkOrderNumber("W1001");
		pk.setWorkOrderItemNumber("1");
		pk.setIssueNumber(Long.valueOf(3));
		PullFromWorkOrderPartDetailAgent agent = new PullFromWorkOrderPartDetailAgent();
		agent.setPk(pk);
		agent.setPart(new BB2Part(new PartPK("D-400", ""), "INVENTORY"));
		agent.setQty(new BigDecimal(qty));
		HashSet<PullFromWorkOrderPartDetailAgent> agents = new HashSet<PullFromWorkOrderPartDetailAgent>();
		agents.add(agent);
		return agents;
	}

	private static BigDecimal issuedPlates() throws ServerActionException {
		return WorkOrderServerActionManager.getInstance().getPartDetailResult(new WorkOrderItemPK("W1001", "1"))
				.getItems().toArray(new bb.common.WorkOrderItemPartDetailItemResult[0])[2].getQuantityIssued();
	}

	@Test
	public void ncrIsNumberedAndFoundByWorkOrderAndPartsArePulled() throws Exception {
		NonConformanceReportVO ncr = new NonConformanceReportVO();
		ncr.setPartNumber("B-200");
		ncr.setPartType("");
		ncr.setWorkOrderNumber("W1001.1");
		ncr.setProblemDescription("Scratched cover");
		ncr.setPartsPulledFromStock(new BigDecimal("2"));
		String number = quality.addNCR(ncr);
		assertTrue(number, number.matches("NCR\\d{6}"));

		Collection found = quality.findNCRsByDate("", "", "", "", "", "W1001.1", "", "", "NCR DATE", null, null, "", "",
				"", "", "", "", "", "", "", "", 0, 1000);
		assertEquals(quality.getNCRsCountByDate("", "", "", "", "", "W1001.1", "", "", "NCR DATE", null, null, "", "",
				"", "", "", "", "", "", "", ""), found.size());
		assertEquals(number, ((NonConformanceReportVO) found.iterator().next()).getNcrNumber());

		assertEquals(0, new BigDecimal("5").compareTo(issuedPlates()));
		WarehouseServerActionManager.getInstance().pullFromWorkOrderPartDetail(pull("2"), number);
		assertEquals(0, new BigDecimal("3").compareTo(issuedPlates()));
		try {
			WarehouseServerActionManager.getInstance().pullFromWorkOrderPartDetail(pull("4"), number);
			fail("pulled more than issued");
		} catch (ServerActionException ex) {
			assertEquals(0, new BigDecimal("3").compareTo(issuedPlates()));
		}
	}
}
