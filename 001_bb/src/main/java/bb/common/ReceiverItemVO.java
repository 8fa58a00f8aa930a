/*
 * Carries one line of a receipt of goods: the part, where it comes from, the quantity received,
 * and two raw maps that split it by location and by tracking number. Both maps start null and are
 * untyped, so readers must check for null and cast their entries.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

/**
 * A line being received: its part, the quantity, and by location and by tracking number (text quantities) where it goes.
 */
public class ReceiverItemVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String partNumber;
	private String partType;
	private String partFrom;
	private BigDecimal quantity;
	/**
	 * Nothing here checks this map's key or value types, or that its quantities add up to
	 * quantity.
	 */
	private Map locations;
	/**
	 * Same form as locations, but split by tracking number.
	 */
	private Map trackings;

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

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public Map getLocations() {
		return locations;
	}

	public void setLocations(Map locations) {
		this.locations = locations;
	}

	public Map getTrackings() {
		return trackings;
	}

	public void setTrackings(Map trackings) {
		this.trackings = trackings;
	}
}
