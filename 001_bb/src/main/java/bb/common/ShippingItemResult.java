/*
 * One open order line prepared for shipping, held as a serializable bean. It carries the line
 * number, part key and origin, the ordered and still-open quantities, the unit and two text
 * fields, each with a plain getter and setter.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A line to ship: the part, its quantity, the quantity still open to ship (quantityShip), unit and
 * texts.
 */
public class ShippingItemResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String itemNumber;
	/**
	 * Serializing this line also serializes the PartPK, so that type must be Serializable.
	 */
	private PartPK partPk;
	private String partFrom;
	private String description;
	private BigDecimal quantity;
	/**
	 * Stored apart from quantity and not derived from it here; nothing in this class keeps it
	 * within quantity or above zero.
	 */
	private BigDecimal quantityShip;
	private String unit;
	private String comments;
	private String privateNotes;

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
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

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getQuantityShip() {
		return quantityShip;
	}

	public void setQuantityShip(BigDecimal quantityShip) {
		this.quantityShip = quantityShip;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getPrivateNotes() {
		return privateNotes;
	}

	public void setPrivateNotes(String privateNotes) {
		this.privateNotes = privateNotes;
	}
}
