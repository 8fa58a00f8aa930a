/*
 * Holds a margin and its percentage as one immutable cell value: toString prints them together and
 * compareTo orders cells by the margin alone.
 */
package bb.gui.base;

import bb.gui.ClientUtil;

import java.math.BigDecimal;

/**
 * A margin and its percentage, shown together in one cell ("25.00 (12.5%)").
 */
public class MarginAndMarginPercent implements Comparable<MarginAndMarginPercent> {
	private final BigDecimal margin;

	private final BigDecimal marginPercent;

	public MarginAndMarginPercent(BigDecimal margin, BigDecimal marginPercent) {
		this.margin = margin;
		this.marginPercent = marginPercent;
	}

	public BigDecimal getMargin() {
		return margin;
	}

	public BigDecimal getMarginPercent() {
		return marginPercent;
	}

	/**
	 * Sorts by the margin.
	 */
	public int compareTo(MarginAndMarginPercent other) {
		// Null margins count as zero, so a missing margin ties with a margin of 0 and the
		// percentage never decides the order.
		BigDecimal a = margin == null ? BigDecimal.ZERO : margin;
		BigDecimal b = other.margin == null ? BigDecimal.ZERO : other.margin;
		return a.compareTo(b);
	}

	public String toString() {
		String text = ClientUtil.getNumberStringWithTwoDigits(margin);
		if (marginPercent != null)
			text += " (" + ClientUtil.getNumberString(marginPercent) + "%)";
		return text;
	}
}
