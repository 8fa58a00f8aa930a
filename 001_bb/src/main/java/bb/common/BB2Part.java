/*
 * Wraps a PartPK and a source name, and reads the part number and type through the key.
 */
package bb.common;

import java.io.Serializable;

/**
 * A part with where it comes from (INVENTORY, TOOL ROOM ...).
 */
public class BB2Part implements Serializable {
	private static final long serialVersionUID = 1L;

	private PartPK partPk;
	private String partFrom;

	public BB2Part() {
	}

	public BB2Part(String partNumber, String partType, String partFrom) {
		// Builds the key from number and type, then passes it to the two-argument constructor.
		this(new PartPK(partNumber, partType), partFrom);
	}

	public BB2Part(PartPK partPk, String partFrom) {
		this.partPk = partPk;
		this.partFrom = partFrom;
	}

	public PartPK getPartPk() {
		return partPk;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	/**
	 * With no key set, this method and getPartType return null instead of throwing.
	 */
	public String getPartNumber() {
		return partPk == null ? null : partPk.getPartNumber();
	}

	public String getPartType() {
		return partPk == null ? null : partPk.getPartType();
	}
}
