/*
 * Serializable holder that pairs one work order item's key with the part lines issued to it.
 */
package bb.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The parts of one work order item.
 */
public class WorkOrderItemPartDetailResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private WorkOrderItemPK pk;
	/**
	 * Starts as an empty ArrayList, so getItems returns null only after setItems(null). The getter
	 * hands out the live list, and lines stay in the order they were added.
	 */
	private Collection<WorkOrderItemPartDetailItemResult> items = new ArrayList<WorkOrderItemPartDetailItemResult>();

	public WorkOrderItemPK getPk() {
		return pk;
	}

	public void setPk(WorkOrderItemPK pk) {
		this.pk = pk;
	}

	public Collection<WorkOrderItemPartDetailItemResult> getItems() {
		return items;
	}

	public void setItems(Collection<WorkOrderItemPartDetailItemResult> items) {
		this.items = items;
	}
}
