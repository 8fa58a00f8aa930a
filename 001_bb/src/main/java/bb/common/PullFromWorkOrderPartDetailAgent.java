/*
 * Carries a request to pull a quantity of a part back from one issue line of a work order item:
 * the issue line's key, the part, the quantity and a cost. It has only accessors and computes
 * nothing.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A quantity to pull back from a part line issued to a work order item.
 */
public class PullFromWorkOrderPartDetailAgent implements Serializable {
	private static final long serialVersionUID = 1L;

	private WorkOrderItemIssuePK pk;
	private BB2Part part;
	/**
	 * No default and no sign or range check; null until set.
	 */
	private BigDecimal qty;
	private BigDecimal cost;

	public WorkOrderItemIssuePK getPk() {
		return pk;
	}

	public void setPk(WorkOrderItemIssuePK pk) {
		this.pk = pk;
	}

	public BB2Part getPart() {
		return part;
	}

	public void setPart(BB2Part part) {
		this.part = part;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}
}
