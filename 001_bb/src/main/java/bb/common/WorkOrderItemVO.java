/*
 * Serializable bean for one work order item: its key, the part it is for (number, type, origin,
 * revision, unit and description), the quantity, the due date and the status. Every accessor is a
 * plain read or write of a field.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A work order item.
 */
public class WorkOrderItemVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Key holding the work order and item numbers. This class does not override equals or
	 * hashCode, so two item beans can only be compared through their keys.
	 */
	private WorkOrderItemPK pk;
	private String partNumber;
	private String partType;
	private String partFrom;
	private String revision;
	/**
	 * partUnit is a free string; quantity is not converted or checked against it.
	 */
	private String partUnit;
	private String description;
	private BigDecimal quantity;
	/**
	 * Mutable Date returned as stored, so a caller that changes it changes this item.
	 */
	private Date dueDate;
	/**
	 * Free string; the class places no limit on its values.
	 */
	private String status;

	public WorkOrderItemPK getPk() {
		return pk;
	}

	public void setPk(WorkOrderItemPK pk) {
		this.pk = pk;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getPartUnit() {
		return partUnit;
	}

	public void setPartUnit(String partUnit) {
		this.partUnit = partUnit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
