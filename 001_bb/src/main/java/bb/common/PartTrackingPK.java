/*
 * Keys one lot or serial number of a part. equals and hashCode both work on the dotted text that
 * toString builds, so two keys match when their texts match, and equal keys always hash alike.
 */
package bb.common;

import java.io.Serializable;

/**
 * A tracking number (lot or serial) of a part.
 */
public class PartTrackingPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private String partNumber;
	private String partType;
	private String trackingNumber;

	public PartTrackingPK() {
	}

	public PartTrackingPK(String partNumber, String partType, String trackingNumber) {
		this.partNumber = partNumber;
		this.partType = partType;
		this.trackingNumber = trackingNumber;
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

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public boolean equals(Object o) {
		// There is no identity shortcut. A null argument fails the instanceof test and gives
		// false.
		if (!(o instanceof PartTrackingPK))
			return false;
		PartTrackingPK other = (PartTrackingPK) o;
		return toString().equals(other.toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		// Example: ("P1", "A", "L7") gives "P1.A.L7". A null field gives the text "null".
		return partNumber + "." + partType + "." + trackingNumber;
	}
}
