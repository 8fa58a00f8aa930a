package bb.gui.base;

import bb.gui.ClientUtil;

import java.math.BigDecimal;

/**
 * A quantity with its unit, shown together in one cell ("5 BOX").
 */
public class QtyAndUnit {
	private final BigDecimal qty;

	private final String unit;

	public QtyAndUnit(BigDecimal qty, String unit) {
		this.qty = qty;
		this.unit = unit;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public String getUnit() {
		return unit;
	}

	public String toString() {
		// trim removes the trailing space when the unit is null, so a bare quantity shows with no
		// unit.
		return (ClientUtil.getNumberString(qty) + " " + (unit == null ? "" : unit)).trim();
	}
}
