/*
 * A four-part composite key whose equals and hashCode compare customer, part number, part type and
 * origin field by field, so it works as a map or set key. toString joins the four with commas.
 */
package bb.common;

import java.io.Serializable;

/**
 * The key of a row of a customer's part catalog: customer, part number, part type and where the
 * part comes from ("INVENTORY"). The row with an empty part holds the customer's catalog rule.
 */
public class SGCustomerCatalogPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String customerId;
	private String partNumber;
	private String partType;
	private String partFrom;

	/**
	 * Leaves every field null; the setters fill it in afterwards.
	 */
	public SGCustomerCatalogPK() {
	}

	/** The part in the customer's catalog. */
	public SGCustomerCatalogPK(String customerId, String partNumber, String partType, String partFrom) {
		this.customerId = customerId;
		this.partNumber = partNumber;
		this.partType = partType;
		this.partFrom = partFrom;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SGCustomerCatalogPK))
			return false;
		SGCustomerCatalogPK o = (SGCustomerCatalogPK) obj;
		// Null matches only null, and an empty part number differs from a null one, so the rule
		// row is found only with the same empty-or-null value it was stored with.
		return same(customerId, o.customerId) && same(partNumber, o.partNumber) && same(partType, o.partType) && same(partFrom, o.partFrom);
	}

	@Override
	public int hashCode() {
		// Starts at 0 and folds in each field times 31, with null fields adding 0. An all-null key
		// hashes to 0, and a key with only customerId "A" hashes to 65 × 29791 = 1936415. Overflow
		// wraps silently.
		int h = 0;
		h = h * 31 + (customerId == null ? 0 : customerId.hashCode());
		h = h * 31 + (partNumber == null ? 0 : partNumber.hashCode());
		h = h * 31 + (partType == null ? 0 : partType.hashCode());
		h = h * 31 + (partFrom == null ? 0 : partFrom.hashCode());
		return h;
	}

	@Override
	public String toString() {
		return customerId + "," + partNumber + "," + partType + "," + partFrom;
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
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
}
