/*
 * Serializable bean for one part line issued against a work order item. It holds the issue key,
 * the part key and details, the quantity needed, the quantity issued and the unit cost, through
 * plain getters and setters only.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One part line issued to a work order item.
 */
public class WorkOrderItemPartDetailItemResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The issue key carries the work order, item and issue numbers, so a line names its item even
	 * when read without its parent result.
	 */
	private WorkOrderItemIssuePK itemIssuePk;
	private PartPK partPk;
	private String partFrom;
	private String description;
	private BigDecimal quantity;
	/**
	 * Nothing here checks quantityIssued against quantity, and no total is kept. Because cost is
	 * per unit, a total must be worked out; for example, 4 issued at 2.50 gives 10.00.
	 */
	private BigDecimal quantityIssued;
	private BigDecimal cost;

	public WorkOrderItemIssuePK getItemIssuePk() {
		return itemIssuePk;
	}

	public void setItemIssuePk(WorkOrderItemIssuePK itemIssuePk) {
		this.itemIssuePk = itemIssuePk;
	}

	public PartPK getPartPk() {
		return partPk;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Quantity needed. */
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getQuantityIssued() {
		return quantityIssued;
	}

	public void setQuantityIssued(BigDecimal quantityIssued) {
		this.quantityIssued = quantityIssued;
	}

	/** Cost per unit. */
	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}
}
