package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The totals of a list of issued parts: quantity and amounts at average and standard cost.
 */
public class PartIssuedTotalResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private BigDecimal issuedQty;
	/**
	 * Amounts at average and at standard cost are kept apart. All three stay null until set, so an
	 * unfilled total reads null, not zero.
	 */
	private BigDecimal avgTotalAmount;
	private BigDecimal stdTotalAmount;

	public BigDecimal getIssuedQty() {
		return issuedQty;
	}

	public void setIssuedQty(BigDecimal issuedQty) {
		this.issuedQty = issuedQty;
	}

	public BigDecimal getAvgTotalAmount() {
		return avgTotalAmount;
	}

	public void setAvgTotalAmount(BigDecimal avgTotalAmount) {
		this.avgTotalAmount = avgTotalAmount;
	}

	public BigDecimal getStdTotalAmount() {
		return stdTotalAmount;
	}

	public void setStdTotalAmount(BigDecimal stdTotalAmount) {
		this.stdTotalAmount = stdTotalAmount;
	}
}
