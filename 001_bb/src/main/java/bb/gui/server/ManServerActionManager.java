package bb.gui.server;

import bb.common.MiscDocAgent;
import bb.common.WorkCenterVO;
import bb.common.WorkInstructionSequenceVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderTimeCardVO;
import bb.gui.ServerActionException;
import java.util.Collection;

/**
 * Client side of the manufacturing module: work centers, default work instructions and time cards.
 */
public class ManServerActionManager {
	/**
	 * Name of the server-side access object that all calls of this manager go through.
	 */
	private static final String ACCESS = "ManAccess";
	private static ManServerActionManager instance = null;

	private ManServerActionManager() {
	}

	/**
	 * Made once, on first use. Synchronized so concurrent first callers share one instance.
	 */
	public static synchronized ManServerActionManager getInstance() {
		if (instance == null)
			instance = new ManServerActionManager();
		return instance;
	}

	/**
	 * The types name the server's parameters. The int, long and boolean arguments are boxed in
	 * args, so the types must say int.class, long.class and boolean.class.
	 */
	private Object invoke(String method, Object[] args, Class[] types) throws ServerActionException {
		return ServerActionUtil.invoke(ACCESS, method, args, types);
	}

	/** Work centers whose id starts with wcNumber, by id. */
	@SuppressWarnings("unchecked")
	public Collection<WorkCenterVO> findWorkCenterByWcNumber(String wcNumber, int firstIndex, int maxLength) throws ServerActionException {
		// firstIndex and maxLength select the page.
		return (Collection<WorkCenterVO>) invoke("findWorkCenterByWcNumber", new Object[] { wcNumber, firstIndex, maxLength }, new Class[] { String.class, int.class, int.class });
	}

	/** The work center, or null. */
	public WorkCenterVO getWorkCenterById(String workCenterId) throws ServerActionException {
		return (WorkCenterVO) invoke("getWorkCenterById", new Object[] { workCenterId }, new Class[] { String.class });
	}

	/** The default work instruction's sequence for the item's part, with its pictures; null when the item does not exist. */
	public WorkInstructionSequenceVO getWorkInstructionSequence(WorkOrderItemPK pk, String sequence) throws ServerActionException {
		return (WorkInstructionSequenceVO) invoke("getWorkInstructionSequence", new Object[] { pk, sequence }, new Class[] { WorkOrderItemPK.class, String.class });
	}

	/**
	 * Same filters as findWorkInstructionsByPartLike without paging. Keep the two in step so the
	 * total matches the pages.
	 */
	public int getWorkInstructionsCountByPartLike(String partNumber, String partType, String partFrom, String setId, String description, boolean exactPartNumber) throws ServerActionException {
		return (Integer) invoke("getWorkInstructionsCountByPartLike", new Object[] { partNumber, partType, partFrom, setId, description, exactPartNumber }, new Class[] { String.class, String.class, String.class, String.class, String.class, boolean.class });
	}

	/** Work instructions (WorkInstructionVO) of the parts whose number starts with partNumber (or equals it), of that type and part from; a blank set id or description matches all. */
	public Collection findWorkInstructionsByPartLike(String partNumber, String partType, String partFrom, String setId, String description, boolean exactPartNumber, int firstIndex, int maxLength) throws ServerActionException {
		// Raw Collection: callers cast each element.
		return (Collection) invoke("findWorkInstructionsByPartLike", new Object[] { partNumber, partType, partFrom, setId, description, exactPartNumber, firstIndex, maxLength }, new Class[] { String.class, String.class, String.class, String.class, String.class, boolean.class, int.class, int.class });
	}

	/** The picture file (a BB2File) named by the agent's control number, or null. */
	public Object downloadWorkInstructionPicture(MiscDocAgent agent) throws ServerActionException {
		// The result is an Object, so callers check for null before casting it.
		return (Object) invoke("downloadWorkInstructionPicture", new Object[] { agent }, new Class[] { MiscDocAgent.class });
	}

	/** The running time card, or null. */
	public WorkOrderTimeCardVO findTimeCardByPk(long id) throws ServerActionException {
		// id travels boxed as a Long; long.class names the primitive parameter.
		return (WorkOrderTimeCardVO) invoke("findTimeCardByPk", new Object[] { id }, new Class[] { long.class });
	}

	/** Saves the card's quantities, activity and comments. */
	public void updateTimeCard(WorkOrderTimeCardVO vo) throws ServerActionException {
		invoke("updateTimeCard", new Object[] { vo }, new Class[] { WorkOrderTimeCardVO.class });
	}

	/** Closes the running card: it becomes a work order item time detail, timed off now unless it has a time off. */
	public void logOffTimeCard(WorkOrderTimeCardVO vo) throws ServerActionException {
		invoke("logOffTimeCard", new Object[] { vo }, new Class[] { WorkOrderTimeCardVO.class });
	}
}
