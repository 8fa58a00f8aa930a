/*
 * Carries the on-hand quantity of a part at one location, keyed by a PartOnhandPK, with a
 * warehouse name. It has plain accessors and no checks, defaults or equality of its own.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The quantity of a part on hand at one location.
 */
public class PartOnhandVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private PartOnhandPK pk;
	private String warehouse;
	/**
	 * Null until set; there is no default of zero.
	 */
	private BigDecimal onHandQuantity;

	public PartOnhandPK getPk() {
		return pk;
	}

	public void setPk(PartOnhandPK pk) {
		this.pk = pk;
	}

	public String getWarehouse() {
		return warehouse;
	}

	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}

	public BigDecimal getOnHandQuantity() {
		return onHandQuantity;
	}

	public void setOnHandQuantity(BigDecimal onHandQuantity) {
		this.onHandQuantity = onHandQuantity;
	}
}
