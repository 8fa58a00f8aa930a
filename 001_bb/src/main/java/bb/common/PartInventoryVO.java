package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The inventory data of a part: its average cost and list price.
 */
public class PartInventoryVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Both stay null until set. The list price is stored apart from the average cost and is not
	 * derived from it.
	 */
	private BigDecimal averageCost;
	private BigDecimal listPrice;

	public BigDecimal getAverageCost() {
		return averageCost;
	}

	public void setAverageCost(BigDecimal averageCost) {
		this.averageCost = averageCost;
	}

	public BigDecimal getListPrice() {
		return listPrice;
	}

	public void setListPrice(BigDecimal listPrice) {
		this.listPrice = listPrice;
	}
}
