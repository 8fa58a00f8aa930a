/*
 * Keys one selling unit of a part: the PartPK plus the unit name. The unit name matches without
 * regard to case.
 */
package bb.common;

import java.io.Serializable;

/**
 * The key of a part's unit: the part and the unit's name.
 */
public class PartUnitPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private PartPK partPk;
	private String unit;

	public PartUnitPK() {
	}

	public PartUnitPK(PartPK partPk, String unit) {
		this.partPk = partPk;
		this.unit = unit;
	}

	public PartPK getPartPk() {
		return partPk;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof PartUnitPK))
			return false;
		PartUnitPK other = (PartUnitPK) obj;
		// Unit names compare case-insensitively, so "box" and "BOX" are the same unit of the same
		// part.
		return (partPk == null ? other.partPk == null : partPk.equals(other.partPk))
				&& (unit == null ? other.unit == null : unit.equalsIgnoreCase(other.unit));
	}

	public int hashCode() {
		// The unit is upper-cased before hashing, so keys that match by equalsIgnoreCase also hash
		// alike. Example: a null part with unit "box" hashes to "BOX".hashCode().
		return (partPk == null ? 0 : partPk.hashCode()) * 31 + (unit == null ? 0 : unit.toUpperCase().hashCode());
	}
}
