package pos.swing;

import java.math.BigDecimal;

import bb.gui.ClientUtil;

/**
 * A cell value of the register: the part's last purchase price and its average cost.
 */
public class LastPOAndAvg implements Comparable<LastPOAndAvg> {
	private final BigDecimal poPrice;
	private final BigDecimal avgCost;

	public LastPOAndAvg(BigDecimal poPrice, BigDecimal avgCost) {
		// Null prices become zero, so compareTo and toString never meet a null.
		this.poPrice = poPrice == null ? BigDecimal.ZERO : poPrice;
		this.avgCost = avgCost == null ? BigDecimal.ZERO : avgCost;
	}

	/**
	 * Only the purchase price orders values. Two cells with equal prices compare equal whatever
	 * their average costs.
	 */
	public int compareTo(LastPOAndAvg other) {
		return poPrice.compareTo(other.poPrice);
	}

	public String toString() {
		return ClientUtil.getNumberString(poPrice, 2) + " / " + ClientUtil.getNumberString(avgCost, 2);
	}
}
