package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One location of a shipped line: where the parts come from and how many.
 */
public class ShipperItemDetailVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The class has no equals or hashCode, so two details for the same location stay separate
	 * entries in a set.
	 */
	private String location;
	/**
	 * Null until set, so sums over details need a null check.
	 */
	private BigDecimal quantity;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
}
