/*
 * Serializable holder that pairs a work order item key with the list of its routing sequences.
 */
package bb.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The routing of a work order item: its sequences in sequence order.
 */
public class WorkOrderWorkInstructionVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private WorkOrderItemPK pk;
	/**
	 * Starts as an empty ArrayList, and the class never sorts it, so the order is whatever the
	 * code filling it adds. The getter returns the live list, and setSequences(null) makes the
	 * getter return null.
	 */
	private Collection<WorkOrderWorkInstructionSequenceVO> sequences = new ArrayList<WorkOrderWorkInstructionSequenceVO>();

	public WorkOrderItemPK getPk() {
		return pk;
	}

	public void setPk(WorkOrderItemPK pk) {
		this.pk = pk;
	}

	public Collection<WorkOrderWorkInstructionSequenceVO> getSequences() {
		return sequences;
	}

	public void setSequences(Collection<WorkOrderWorkInstructionSequenceVO> sequences) {
		this.sequences = sequences;
	}
}
