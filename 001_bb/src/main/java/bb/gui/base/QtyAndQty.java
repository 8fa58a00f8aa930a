package bb.gui.base;

import java.math.BigDecimal;

import bb.gui.ClientUtil;

/**
 * A quantity in the unit sold together with the same quantity in the stock unit ("2 / 24"), the
 * value of a quantity cell; two are equal when both quantities are.
 */
public class QtyAndQty {
	private final BigDecimal unitQty;
	private final BigDecimal qty;

	public QtyAndQty(BigDecimal unitQty, BigDecimal qty) {
		this.unitQty = unitQty;
		this.qty = qty;
	}

	public BigDecimal getUnitQty() {
		return unitQty;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public boolean equals(Object o) {
		if (!(o instanceof QtyAndQty))
			return false;
		QtyAndQty other = (QtyAndQty) o;
		return same(unitQty, other.unitQty) && same(qty, other.qty);
	}

	private static boolean same(BigDecimal a, BigDecimal b) {
		// compareTo ignores scale, so 2 and 2.00 count as the same quantity. Null equals only
		// null.
		return a == null ? b == null : b != null && a.compareTo(b) == 0;
	}

	public int hashCode() {
		// Trailing zeros are stripped so that 2 and 2.00 hash alike, keeping hashCode in step with
		// equals.
		return (unitQty == null ? 0 : unitQty.stripTrailingZeros().hashCode()) * 31
				+ (qty == null ? 0 : qty.stripTrailingZeros().hashCode());
	}

	public String toString() {
		return ClientUtil.getNumberString(unitQty) + " / " + ClientUtil.getNumberString(qty);
	}
}
