package bb.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The time details of one work order item, in the order they were logged.
 */
public class WorkOrderItemTimeDetailResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private WorkOrderItemPK pk;
	/**
	 * An ArrayList keeps insertion order, which gives the logged order only if rows are added in
	 * that order. A replacement passed to setItems must also keep order.
	 */
	private Collection<WorkOrderItemTimeDetailVO> items = new ArrayList<WorkOrderItemTimeDetailVO>();

	public WorkOrderItemPK getPk() {
		return pk;
	}

	public void setPk(WorkOrderItemPK pk) {
		this.pk = pk;
	}

	public Collection<WorkOrderItemTimeDetailVO> getItems() {
		return items;
	}

	public void setItems(Collection<WorkOrderItemTimeDetailVO> items) {
		this.items = items;
	}
}
