/*
 * A five-part key for a work-instruction sequence. Its equals and hashCode compare part number,
 * part type, origin, set and sequence field by field, so it works as a map or set key. toString
 * joins them with dots.
 */
package bb.common;

import java.io.Serializable;

/**
 * One sequence of a part's default work instruction: the part, where it comes from
 * (INVENTORY or TOOL ROOM), the instruction set and the sequence.
 */
public class WorkInstructionSequencePK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String partNumber;
	private String partType;
	private String partFrom;
	private String setId;
	private String sequenceNumber;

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

	public String getSetId() {
		return setId;
	}

	public void setSetId(String setId) {
		this.setId = setId;
	}

	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof WorkInstructionSequencePK))
			return false;
		WorkInstructionSequencePK other = (WorkInstructionSequencePK) o;
		// Null equals only null and strings compare exactly, so "INVENTORY" and "inventory" are
		// different keys.
		return eq(partNumber, other.partNumber)
				&& eq(partType, other.partType)
				&& eq(partFrom, other.partFrom)
				&& eq(setId, other.setId)
				&& eq(sequenceNumber, other.sequenceNumber);
	}

	public int hashCode() {
		// Seeded with 17 and multiplied by 31 per field; with every field null the result is 17 ×
		// 31^5 = 486695567, and larger values wrap silently on overflow.
		int h = 17;
		h = 31 * h + (partNumber == null ? 0 : partNumber.hashCode());
		h = 31 * h + (partType == null ? 0 : partType.hashCode());
		h = 31 * h + (partFrom == null ? 0 : partFrom.hashCode());
		h = 31 * h + (setId == null ? 0 : setId.hashCode());
		h = 31 * h + (sequenceNumber == null ? 0 : sequenceNumber.hashCode());
		return h;
	}

	public String toString() {
		// Null fields print as "null", e.g. "P1.null.INVENTORY.1.10".
		return partNumber + "." + partType + "." + partFrom + "." + setId + "." + sequenceNumber;
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
