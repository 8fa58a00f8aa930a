/*
 * A value key for bills: equals and hashCode both use number and type, so two keys with the same
 * pair match in hash maps and sets, nulls included.
 */
package bb.common;

import java.io.Serializable;

/**
 * A bill of material, named by the part it makes (number and type).
 */
public class BillPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String billNumber;
	private String billType;

	public BillPK() {
	}

	/** The bill of a part: its number and type. */
	public BillPK(PartPK part) {
		// Copies the part's number and type; a null part throws NullPointerException.
		this(part.getPartNumber(), part.getPartType());
	}

	public BillPK(String billNumber, String billType) {
		this.billNumber = billNumber;
		this.billType = billType;
	}

	public String getBillNumber() {
		return billNumber;
	}

	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof BillPK))
			return false;
		BillPK other = (BillPK) o;
		return eq(billNumber, other.billNumber)
				&& eq(billType, other.billType);
	}

	/**
	 * Setters change this hash, so a key changed while it is inside a HashMap or HashSet can no
	 * longer be found there.
	 */
	public int hashCode() {
		int h = 17;
		h = 31 * h + (billNumber == null ? 0 : billNumber.hashCode());
		h = 31 * h + (billType == null ? 0 : billType.hashCode());
		return h;
	}

	/**
	 * Joins the two fields with a dot: number "A100" and type "P" print as "A100.P", and unset
	 * fields print as "null".
	 */
	public String toString() {
		return billNumber + "." + billType;
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
