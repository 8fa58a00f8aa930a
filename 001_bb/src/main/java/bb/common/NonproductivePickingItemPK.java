/*
 * Forms the two-string key of one picking line. Its equals, hashCode and toString are built on the
 * same two fields, so it works as a map or set key.
 */
package bb.common;

import java.io.Serializable;

/**
 * The key of a line of a non-productive picking.
 */
public class NonproductivePickingItemPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pickingNumber;
	private String pickingItemNumber;

	public NonproductivePickingItemPK() {
	}

	/** The line of the picking. */
	public NonproductivePickingItemPK(String pickingNumber, String pickingItemNumber) {
		this.pickingNumber = pickingNumber;
		this.pickingItemNumber = pickingItemNumber;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof NonproductivePickingItemPK))
			return false;
		NonproductivePickingItemPK o = (NonproductivePickingItemPK) obj;
		// Each pair is matched through same(), so a field that is null on both sides counts as
		// equal.
		return same(pickingNumber, o.pickingNumber) && same(pickingItemNumber, o.pickingItemNumber);
	}

	@Override
	public int hashCode() {
		// Starts at 0 and folds in each field with factor 31, a null counting as 0. For ("A","1")
		// this gives 65 and then 65*31+49 = 2064.
		int h = 0;
		h = h * 31 + (pickingNumber == null ? 0 : pickingNumber.hashCode());
		h = h * 31 + (pickingItemNumber == null ? 0 : pickingItemNumber.hashCode());
		return h;
	}

	@Override
	public String toString() {
		// A null field prints as the word null, as in "P1,null".
		return pickingNumber + "," + pickingItemNumber;
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public String getPickingNumber() {
		return pickingNumber;
	}

	public void setPickingNumber(String pickingNumber) {
		this.pickingNumber = pickingNumber;
	}

	public String getPickingItemNumber() {
		return pickingItemNumber;
	}

	public void setPickingItemNumber(String pickingItemNumber) {
		this.pickingItemNumber = pickingItemNumber;
	}
}
