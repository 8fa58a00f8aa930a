/*
 * Serializable bean naming a part's work instruction set by part number, type, origin and set id,
 * with its description and revision. Every field starts null and has a plain getter and setter
 * with no validation.
 */
package bb.common;

import java.io.Serializable;

/**
 * A part's work instruction (one set).
 */
public class WorkInstructionVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * This class requires no field, and any of them may stay null, so readers must check before
	 * using a value.
	 */
	private String partNumber;
	private String partType;
	private String partFrom;
	private String setId;
	private String description;
	private String revision;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}
}
