/*
 * Holds one currency's sums over the invoices of a search, as a serializable bean. Each total is
 * stored as set, and none is worked out from another here.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Totals of the invoices of a search, in one currency.
 */
public class AccountingTotalMoneyResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The single currency that all five totals are in.
	 */
	private String currency;
	private BigDecimal unitTotal;
	private BigDecimal discountTotal;
	/**
	 * Stored, not computed as unitTotal less discountTotal; a caller that changes one of them must
	 * set the others to match.
	 */
	private BigDecimal totalNet;
	private BigDecimal totalTax;
	/**
	 * Likewise not recomputed as totalNet plus totalTax; it holds whatever was set.
	 */
	private BigDecimal grandTotal;

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public BigDecimal getUnitTotal() {
		return unitTotal;
	}

	public void setUnitTotal(BigDecimal unitTotal) {
		this.unitTotal = unitTotal;
	}

	public BigDecimal getDiscountTotal() {
		return discountTotal;
	}

	public void setDiscountTotal(BigDecimal discountTotal) {
		this.discountTotal = discountTotal;
	}

	public BigDecimal getTotalNet() {
		return totalNet;
	}

	public void setTotalNet(BigDecimal totalNet) {
		this.totalNet = totalNet;
	}

	public BigDecimal getTotalTax() {
		return totalTax;
	}

	public void setTotalTax(BigDecimal totalTax) {
		this.totalTax = totalTax;
	}

	public BigDecimal getGrandTotal() {
		return grandTotal;
	}

	public void setGrandTotal(BigDecimal grandTotal) {
		this.grandTotal = grandTotal;
	}
}
