/*
 * Names the stock of one part at one location by part number, part type and location. equals and
 * hashCode read the same three fields and treat null the same way, so the key works in hash maps
 * and sets. Because setters change those fields, a key must not change while it sits in one.
 */
package bb.common;

import java.io.Serializable;

/**
 * The key of the stock of a part at one location.
 */
public class PartOnhandPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String partNumber;
	private String partType;
	private String location;

	/**
	 * Leaves all three fields null. Two such keys are equal, since same treats null as matching
	 * null.
	 */
	public PartOnhandPK() {
	}

	/** The part at the location. */
	public PartOnhandPK(String partNumber, String partType, String location) {
		this.partNumber = partNumber;
		this.partType = partType;
		this.location = location;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof PartOnhandPK))
			return false;
		PartOnhandPK o = (PartOnhandPK) obj;
		return same(partNumber, o.partNumber) && same(partType, o.partType) && same(location, o.location);
	}

	@Override
	public int hashCode() {
		int h = 0;
		// Example: for "P1", "A" and "L" the hash is (h("P1")*31 + h("A"))*31 + h("L"). A null
		// field adds 0, so a key whose fields are all null hashes to 0.
		h = h * 31 + (partNumber == null ? 0 : partNumber.hashCode());
		h = h * 31 + (partType == null ? 0 : partType.hashCode());
		h = h * 31 + (location == null ? 0 : location.hashCode());
		return h;
	}

	@Override
	public String toString() {
		// A null field prints as "null", e.g. "P1,null,L".
		return partNumber + "," + partType + "," + location;
	}

	/**
	 * Null-aware match: two nulls match, a null never matches a non-null, and otherwise the
	 * field's own equals decides.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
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

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
