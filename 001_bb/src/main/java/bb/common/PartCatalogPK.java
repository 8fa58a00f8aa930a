/*
 * Keys a part by number, type and source. Its equals, hashCode and toString are all built from the
 * same three fields, so equal keys always hash alike.
 */
package bb.common;

import java.io.Serializable;

/**
 * A part as it is added to a catalog: number, type and where it comes from ("INVENTORY").
 */
public class PartCatalogPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String partNumber;
	private String partType;
	private String partFrom;

	public PartCatalogPK() {
	}

	/** The part. */
	public PartCatalogPK(String partNumber, String partType, String partFrom) {
		this.partNumber = partNumber;
		this.partType = partType;
		this.partFrom = partFrom;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof PartCatalogPK))
			return false;
		PartCatalogPK o = (PartCatalogPK) obj;
		// Fields are compared null-safely through same(), and all three must match.
		return same(partNumber, o.partNumber) && same(partType, o.partType) && same(partFrom, o.partFrom);
	}

	@Override
	public int hashCode() {
		// Folds in the fields with factor 31 from 0, a null counting as 0. For ("A","B","C") this
		// gives 65, then 2081, then 2081*31+67 = 64578.
		int h = 0;
		h = h * 31 + (partNumber == null ? 0 : partNumber.hashCode());
		h = h * 31 + (partType == null ? 0 : partType.hashCode());
		h = h * 31 + (partFrom == null ? 0 : partFrom.hashCode());
		return h;
	}

	@Override
	public String toString() {
		// Joins the fields with commas, and a null shows as the word null.
		return partNumber + "," + partType + "," + partFrom;
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public String getPartNumber() {
		return partNumber;
	}

	/**
	 * Changing a field while this key sits in a hash set or map leaves it filed under its old
	 * hash.
	 */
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
}
