package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The totals of the stock: the number of parts on hand, their quantity and their value at
 * average and standard cost.
 */
public class InventoryTotalResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * An int that starts at 0, while the BigDecimal totals start as null. A result never filled
	 * reads as zero parts but has no totals.
	 */
	private int partCount;
	private BigDecimal totalQuantity;
	private BigDecimal totalAvgCostAmount;
	private BigDecimal totalStdCostAmount;

	public int getPartCount() {
		return partCount;
	}

	public void setPartCount(int partCount) {
		this.partCount = partCount;
	}

	public BigDecimal getTotalQuantity() {
		return totalQuantity;
	}

	public void setTotalQuantity(BigDecimal totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public BigDecimal getTotalAvgCostAmount() {
		return totalAvgCostAmount;
	}

	public void setTotalAvgCostAmount(BigDecimal totalAvgCostAmount) {
		this.totalAvgCostAmount = totalAvgCostAmount;
	}

	public BigDecimal getTotalStdCostAmount() {
		return totalStdCostAmount;
	}

	public void setTotalStdCostAmount(BigDecimal totalStdCostAmount) {
		this.totalStdCostAmount = totalStdCostAmount;
	}
}
