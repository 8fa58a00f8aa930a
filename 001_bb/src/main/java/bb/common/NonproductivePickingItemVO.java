/*
 * Holds one picking line as plain fields behind getters and setters, with nothing derived between
 * them. The line is named by its NonproductivePickingItemPK but does not override equals or
 * hashCode. So two objects with the same pk stay distinct in sets such as the HashSet in
 * NonproductivePickingVO.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A line of a non-productive picking: the part, its quantity and the quantity issued so far,
 * costs, dates, status and texts.
 */
public class NonproductivePickingItemVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The key object is shared, not copied, so changing its fields later also changes which line
	 * this object names.
	 */
	private NonproductivePickingItemPK pk;
	private String partNumber;
	private String partType;
	private String partFrom;
	private String unit;
	private BigDecimal quantity;
	/**
	 * The issued quantity is kept apart from the ordered quantity, and nothing checks that it
	 * stays within it.
	 */
	private BigDecimal issuedQuantity;
	private BigDecimal cost;
	/**
	 * cost and stdCost are two independent amounts; neither is computed from the other.
	 */
	private BigDecimal stdCost;
	/**
	 * The delivery and arrival dates are separate fields, and no order between them is enforced.
	 */
	private Date deliveryDate;
	/**
	 * A boxed Integer that stays null until set, so unboxing it before a value is stored throws
	 * NullPointerException.
	 */
	private Integer delayDays;
	private Date original;
	private Date arriveDate;
	private String status;
	/**
	 * description, comments and notes are three separate texts, and no length limit is applied
	 * here.
	 */
	private String description;
	private String comments;
	private String notes;

	public NonproductivePickingItemPK getPk() {
		return pk;
	}

	public void setPk(NonproductivePickingItemPK pk) {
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

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getIssuedQuantity() {
		return issuedQuantity;
	}

	public void setIssuedQuantity(BigDecimal issuedQuantity) {
		this.issuedQuantity = issuedQuantity;
	}

	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}

	public BigDecimal getStdCost() {
		return stdCost;
	}

	public void setStdCost(BigDecimal stdCost) {
		this.stdCost = stdCost;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public Integer getDelayDays() {
		return delayDays;
	}

	public void setDelayDays(Integer delayDays) {
		this.delayDays = delayDays;
	}

	public Date getOriginal() {
		return original;
	}

	public void setOriginal(Date original) {
		this.original = original;
	}

	public Date getArriveDate() {
		return arriveDate;
	}

	public void setArriveDate(Date arriveDate) {
		this.arriveDate = arriveDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
