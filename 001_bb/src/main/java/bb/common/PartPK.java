/*
 * Keys a part by number and type. Its null-aware equals and matching hashCode let it serve as a
 * map or set key and as the part half of PartUnitPK.
 */
package bb.common;

import java.io.Serializable;

/**
 * A part: its number and type.
 */
public class PartPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String partNumber;
	private String partType;

	public PartPK() {
	}

	public PartPK(String partNumber, String partType) {
		this.partNumber = partNumber;
		this.partType = partType;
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

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof PartPK))
			return false;
		PartPK other = (PartPK) o;
		return eq(partNumber, other.partNumber)
				&& eq(partType, other.partType);
	}

	public int hashCode() {
		// Seeded with 17, so two null fields hash to 17*31*31 = 16337, not 0.
		int h = 17;
		h = 31 * h + (partNumber == null ? 0 : partNumber.hashCode());
		h = 31 * h + (partType == null ? 0 : partType.hashCode());
		return h;
	}

	public String toString() {
		// Prints as number.type, e.g. "P1.A". A null field prints as "null".
		return partNumber + "." + partType;
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
