/*
 * Carries one picture attached to a work-instruction sequence: the part and sequence it belongs
 * to, an item number, a file extension and the thumbnail bytes, plus ii.
 */
package bb.common;

import java.io.Serializable;

/**
 * A picture of a work instruction sequence: its thumbnail and where the file is.
 */
public class WorkInstructionPictureVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long ii;
	/**
	 * These fields match those of WorkInstructionSequencePK, but this class holds them loose
	 * rather than as a key object.
	 */
	private String partNumber;
	private String partType;
	private String partFrom;
	private String setId;
	private String sequenceNumber;
	private String itemNumber;
	private String extension;
	/**
	 * The byte array is kept and returned by reference, so writes to it change this object;
	 * serializing the object carries the whole array.
	 */
	private byte[] picture;

	public Long getIi() {
		return ii;
	}

	public void setIi(Long ii) {
		this.ii = ii;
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

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	/** The thumbnail. */
	public byte[] getPicture() {
		return picture;
	}

	public void setPicture(byte[] picture) {
		this.picture = picture;
	}
}
