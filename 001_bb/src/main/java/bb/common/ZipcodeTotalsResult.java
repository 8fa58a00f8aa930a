package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One line of the tax computation report: the sales of a zip-code range in a period, at the
 * range's total rate or at its state, city or county rate, and the tax they owe.
 */
public class ZipcodeTotalsResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as strings so leading zeros survive; a range compares as text.
	 */
	private String zipCodeFrom;
	private String zipCodeTo;
	private String description;
	private BigDecimal grandTotal;
	/**
	 * A percent, so a totalTax of 15.00 on a grandTotal of 200.00 means 7.5. The tax is stored as
	 * given, not computed here.
	 */
	private BigDecimal taxRate;
	private BigDecimal totalTax;

	public String getZipCodeFrom() {
		return zipCodeFrom;
	}

	public void setZipCodeFrom(String zipCodeFrom) {
		this.zipCodeFrom = zipCodeFrom;
	}

	public String getZipCodeTo() {
		return zipCodeTo;
	}

	public void setZipCodeTo(String zipCodeTo) {
		this.zipCodeTo = zipCodeTo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getGrandTotal() {
		return grandTotal;
	}

	public void setGrandTotal(BigDecimal grandTotal) {
		this.grandTotal = grandTotal;
	}

	/** The rate in percent. */
	public BigDecimal getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}

	public BigDecimal getTotalTax() {
		return totalTax;
	}

	public void setTotalTax(BigDecimal totalTax) {
		this.totalTax = totalTax;
	}
}
