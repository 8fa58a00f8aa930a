/*
 * Keys a sales-tax zip range by its first and last zip code, with null-aware equals, a matching
 * hashCode and a comma-joined toString. Two keys match only when both ends match exactly as
 * strings. Nothing here checks the order or the format of the two ends.
 */
package bb.common;

import java.io.Serializable;

/**
 * The key of a sales-tax range: the first and last zip code it covers.
 */
public class PosZipCodeTaxPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String zipCodeStart;
	private String zipCodeEnd;

	public PosZipCodeTaxPK() {
	}

	/** The range from zipCodeStart to zipCodeEnd. */
	public PosZipCodeTaxPK(String zipCodeStart, String zipCodeEnd) {
		this.zipCodeStart = zipCodeStart;
		this.zipCodeEnd = zipCodeEnd;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof PosZipCodeTaxPK))
			return false;
		PosZipCodeTaxPK o = (PosZipCodeTaxPK) obj;
		return same(zipCodeStart, o.zipCodeStart) && same(zipCodeEnd, o.zipCodeEnd);
	}

	@Override
	public int hashCode() {
		int h = 0;
		// Example: ends "10000" and "19999" hash to h("10000")*31 + h("19999"). A null end adds 0.
		h = h * 31 + (zipCodeStart == null ? 0 : zipCodeStart.hashCode());
		h = h * 31 + (zipCodeEnd == null ? 0 : zipCodeEnd.hashCode());
		return h;
	}

	@Override
	public String toString() {
		// Example: "10000,19999". A null end prints as "null".
		return zipCodeStart + "," + zipCodeEnd;
	}

	private static boolean same(Object a, Object b) {
		// Two nulls match, and a null never matches a non-null.
		return a == null ? b == null : a.equals(b);
	}

	public String getZipCodeStart() {
		return zipCodeStart;
	}

	public void setZipCodeStart(String zipCodeStart) {
		this.zipCodeStart = zipCodeStart;
	}

	public String getZipCodeEnd() {
		return zipCodeEnd;
	}

	public void setZipCodeEnd(String zipCodeEnd) {
		this.zipCodeEnd = zipCodeEnd;
	}
}
