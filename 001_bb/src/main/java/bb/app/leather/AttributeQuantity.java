/*
 * Mutable holder that pairs a quantity with two attribute ids. The ids are Integer and may be
 * null. The constructor sets all three fields, and the setters change them with no checks on range
 * or null.
 */
package bb.app.leather;

/**
 * Quantity for a combination of attribute one and attribute two
 */
public class AttributeQuantity {

	private int quantity = 0;
	private Integer attributeOneID = null;
	private Integer attributeTwoID = null;

	public AttributeQuantity(Integer attributeOneID, Integer attributeTwoID, int qty) {
		this.attributeOneID = attributeOneID;
		this.attributeTwoID = attributeTwoID;
		this.quantity = qty;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public Integer getAttributeOneID() {
		return attributeOneID;
	}

	public void setAttributeOneID(Integer attributeOneID) {
		this.attributeOneID = attributeOneID;
	}

	public Integer getAttributeTwoID() {
		return attributeTwoID;
	}

	public void setAttributeTwoID(Integer attributeTwoID) {
		this.attributeTwoID = attributeTwoID;
	}
}
