/*
 * Groups an order's number and address id with the list of its open lines; the list starts empty
 * and the getter hands back the live list.
 */
package bb.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What an order has to ship: the order, its department or customer, and its open lines.
 */
public class ShippingResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderNumber;
	private String addressId;
	/**
	 * ArrayList keeps lines in insertion order and allows duplicates; setShippingItems(null) would
	 * make the getter return null.
	 */
	private List<ShippingItemResult> shippingItems = new ArrayList<ShippingItemResult>();

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public List<ShippingItemResult> getShippingItems() {
		return shippingItems;
	}

	public void setShippingItems(List<ShippingItemResult> shippingItems) {
		this.shippingItems = shippingItems;
	}
}
