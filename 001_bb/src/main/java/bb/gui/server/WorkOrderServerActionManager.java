package bb.gui.server;

import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemPartDetailResult;
import bb.common.WorkOrderItemTimeDetailResult;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderVO;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.common.WorkOrderWorkInstructionSequenceVO;
import bb.common.WorkOrderWorkInstructionVO;
import bb.gui.ServerActionException;

/**
 * Client side of the work order module: items, routings, issued parts and time details.
 */
public class WorkOrderServerActionManager {
	/**
	 * Every call of this manager goes to the server-side access of this name.
	 */
	private static final String ACCESS = "WorkOrderAccess";
	private static WorkOrderServerActionManager instance = null;

	private WorkOrderServerActionManager() {
	}

	/**
	 * Synchronized so that threads asking at the same time share one instance; the manager holds
	 * no other state.
	 */
	public static synchronized WorkOrderServerActionManager getInstance() {
		if (instance == null)
			instance = new WorkOrderServerActionManager();
		return instance;
	}

	private Object invoke(String method, Object[] args, Class[] types) throws ServerActionException {
		// Goes through ServerActionUtil, so the calls follow its target server while one is set.
		return ServerActionUtil.invoke(ACCESS, method, args, types);
	}

	/** The work order, or null. */
	public WorkOrderVO getWorkOrderByWo(String workOrderNumber) throws ServerActionException {
		return (WorkOrderVO) invoke("getWorkOrderByWo", new Object[] { workOrderNumber }, new Class[] { String.class });
	}

	/** The work order item, or null. */
	public WorkOrderItemVO getWorkOrderItemById(WorkOrderItemPK pk) throws ServerActionException {
		return (WorkOrderItemVO) invoke("getWorkOrderItemById", new Object[] { pk }, new Class[] { WorkOrderItemPK.class });
	}

	public boolean isWorkOrderItemExist(WorkOrderItemPK pk) throws ServerActionException {
		// Unboxing the Boolean: a null answer would throw a NullPointerException here.
		return (Boolean) invoke("isWorkOrderItemExist", new Object[] { pk }, new Class[] { WorkOrderItemPK.class });
	}

	/** The routing of the item, sequences in order (none when it has no routing). */
	public WorkOrderWorkInstructionVO getWorkOrderWorkInstructionByWoItemPk(WorkOrderItemPK pk) throws ServerActionException {
		return (WorkOrderWorkInstructionVO) invoke("getWorkOrderWorkInstructionByWoItemPk", new Object[] { pk }, new Class[] { WorkOrderItemPK.class });
	}

	/** The sequence, or null. */
	public WorkOrderWorkInstructionSequenceVO getWorkOrderWorkInstructionSequenceByPk(WorkOrderWorkInstructionSequencePK pk) throws ServerActionException {
		return (WorkOrderWorkInstructionSequenceVO) invoke("getWorkOrderWorkInstructionSequenceByPk", new Object[] { pk }, new Class[] { WorkOrderWorkInstructionSequencePK.class });
	}

	/** Saves the sequence's work center, description and times. */
	public void updateWorkOrderWorkInstructionSequence(WorkOrderWorkInstructionSequenceVO vo) throws ServerActionException {
		invoke("updateWorkOrderWorkInstructionSequence", new Object[] { vo }, new Class[] { WorkOrderWorkInstructionSequenceVO.class });
	}

	/** The parts of the item with the quantities issued. */
	public WorkOrderItemPartDetailResult getPartDetailResult(WorkOrderItemPK pk) throws ServerActionException {
		return (WorkOrderItemPartDetailResult) invoke("getPartDetailResult", new Object[] { pk }, new Class[] { WorkOrderItemPK.class });
	}

	/** As getPartDetailResult, without the lines of part number NA. */
	public WorkOrderItemPartDetailResult getPartDetailResultNoNA(WorkOrderItemPK pk) throws ServerActionException {
		// A server method of its own, not a filter applied on the client.
		return (WorkOrderItemPartDetailResult) invoke("getPartDetailResultNoNA", new Object[] { pk }, new Class[] { WorkOrderItemPK.class });
	}

	/** Stores the time detail; returns it with its new id (ii). */
	public WorkOrderItemTimeDetailVO addWorkOrderItemTimeDetail(WorkOrderItemTimeDetailVO vo) throws ServerActionException {
		// Later calls to getWorkOrderItemTimeDetailByPk and updateWorkOrderItemTimeDetail need the
		// ii of the returned object.
		return (WorkOrderItemTimeDetailVO) invoke("addWorkOrderItemTimeDetail", new Object[] { vo }, new Class[] { WorkOrderItemTimeDetailVO.class });
	}

	/** The time detail, or null. */
	public WorkOrderItemTimeDetailVO getWorkOrderItemTimeDetailByPk(Long ii) throws ServerActionException {
		// ii is sent as Long.class, the boxed type, so the server signature must take a Long, not
		// a long.
		return (WorkOrderItemTimeDetailVO) invoke("getWorkOrderItemTimeDetailByPk", new Object[] { ii }, new Class[] { Long.class });
	}

	public void updateWorkOrderItemTimeDetail(WorkOrderItemTimeDetailVO vo) throws ServerActionException {
		invoke("updateWorkOrderItemTimeDetail", new Object[] { vo }, new Class[] { WorkOrderItemTimeDetailVO.class });
	}

	/** All time details of the item. */
	public WorkOrderItemTimeDetailResult getTimeDetailResult(WorkOrderItemPK pk) throws ServerActionException {
		return (WorkOrderItemTimeDetailResult) invoke("getTimeDetailResult", new Object[] { pk }, new Class[] { WorkOrderItemPK.class });
	}
}
