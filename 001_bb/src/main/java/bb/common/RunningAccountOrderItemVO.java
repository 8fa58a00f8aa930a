/*
 * Holds one line of a point-of-sale receipt or return as a mutable bean. Every amount starts at
 * zero except unitQty, which starts at one. The key and both sets start empty rather than null, so
 * a new line can be shown and summed before it is filled in. Nothing here computes totals, tax or
 * margins: each value is stored as set, and callers must keep related fields consistent.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

/**
 * A line of a point-of-sale receipt or return: the part, its units, quantity (unitQty in the
 * chosen unit, quantity in the part's own unit), prices, discount (percent), tax, costs and
 * margins, the on-hand, and the return lines made from it (refDoc).
 */
public class RunningAccountOrderItemVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as a key whose order and line numbers are null. Callers fill them in or replace the
	 * key through setPk.
	 */
	private RunningAccountOrderItemPK pk = new RunningAccountOrderItemPK();
	private String partNumber;
	private String partType;
	private String mfgPartNumber;
	private String desc;
	private String unit;
	/**
	 * A raw set holding PartUnitVO, whose equality rests on PartUnitPK. Units whose names differ
	 * only in letter case therefore collapse to one entry.
	 */
	private Set units = new HashSet();
	/**
	 * Starts at one of the chosen unit while quantity starts at zero. Nothing here keeps quantity
	 * in step with unitQty, so both must be set together.
	 */
	private BigDecimal unitQty = BigDecimal.ONE;
	private BigDecimal quantity = BigDecimal.ZERO;
	/**
	 * Price per chosen unit, unlike price, which is per the part's own unit.
	 */
	private BigDecimal unitPrice = BigDecimal.ZERO;
	private BigDecimal price = BigDecimal.ZERO;
	private BigDecimal salesPrice = BigDecimal.ZERO;
	/**
	 * A percent, so 10 means ten percent, not 0.10.
	 */
	private BigDecimal discount = BigDecimal.ZERO;
	/**
	 * Primitive, so it starts false and is never null, unlike the object fields.
	 */
	private boolean dutyFree;
	/**
	 * The totals start at zero so that sums over lines work before they are filled. Each is stored
	 * as set and not checked against the others.
	 */
	private BigDecimal subTotal = BigDecimal.ZERO;
	private BigDecimal netTotal = BigDecimal.ZERO;
	private BigDecimal tax = BigDecimal.ZERO;
	private BigDecimal taxTotal = BigDecimal.ZERO;
	/**
	 * The costs are stored beside the margin fields below, which are set from outside. None of the
	 * margins is recomputed when a cost changes.
	 */
	private BigDecimal avgCost = BigDecimal.ZERO;
	private BigDecimal stdCost = BigDecimal.ZERO;
	private BigDecimal poPrice = BigDecimal.ZERO;
	/**
	 * The profit fields come in pairs of amount and percent, and nothing here keeps a pair in
	 * step.
	 */
	private BigDecimal profit = BigDecimal.ZERO;
	private BigDecimal profitPercent = BigDecimal.ZERO;
	private BigDecimal profitByStdCost = BigDecimal.ZERO;
	private BigDecimal profitPercentByStdCost = BigDecimal.ZERO;
	private BigDecimal poPriceProfit = BigDecimal.ZERO;
	private BigDecimal poPriceProfitPercent = BigDecimal.ZERO;
	/**
	 * The on-hand now and the on-hand left after this line. This is the same pair
	 * RunningAccountOrderItemResult reports for sales that would go below zero.
	 */
	private BigDecimal realTimeOnhand = BigDecimal.ZERO;
	private BigDecimal tempOnhand = BigDecimal.ZERO;
	/**
	 * PosRefdocVO has no equals of its own, so this set tells entries apart by identity and can
	 * hold two with the same numbers.
	 */
	private Set<PosRefdocVO> refDoc = new HashSet<PosRefdocVO>();

	public RunningAccountOrderItemPK getPk() {
		return pk;
	}

	/**
	 * Replaces the key outright. A null here drops the non-null default.
	 */
	public void setPk(RunningAccountOrderItemPK pk) {
		this.pk = pk;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getMfgPartNumber() {
		return mfgPartNumber;
	}

	public void setMfgPartNumber(String mfgPartNumber) {
		this.mfgPartNumber = mfgPartNumber;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/** The units the part sells in (PartUnitVO). */
	public Set getUnits() {
		// Returns the live set, not a copy, so changes made by the caller change this line.
		return units;
	}

	/**
	 * Stores the given set as is. A null replaces the empty default, and getUnits then returns
	 * null.
	 */
	public void setUnits(Set units) {
		this.units = units;
	}

	public BigDecimal getUnitQty() {
		return unitQty;
	}

	public void setUnitQty(BigDecimal unitQty) {
		this.unitQty = unitQty;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	/** The price of one of the part's own unit. */
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(BigDecimal salesPrice) {
		this.salesPrice = salesPrice;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	public boolean isDutyFree() {
		return dutyFree;
	}

	public void setDutyFree(boolean dutyFree) {
		this.dutyFree = dutyFree;
	}

	public BigDecimal getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(BigDecimal subTotal) {
		this.subTotal = subTotal;
	}

	public BigDecimal getNetTotal() {
		return netTotal;
	}

	public void setNetTotal(BigDecimal netTotal) {
		this.netTotal = netTotal;
	}

	public BigDecimal getTax() {
		return tax;
	}

	public void setTax(BigDecimal tax) {
		this.tax = tax;
	}

	public BigDecimal getTaxTotal() {
		return taxTotal;
	}

	public void setTaxTotal(BigDecimal taxTotal) {
		this.taxTotal = taxTotal;
	}

	public BigDecimal getAvgCost() {
		return avgCost;
	}

	public void setAvgCost(BigDecimal avgCost) {
		this.avgCost = avgCost;
	}

	public BigDecimal getStdCost() {
		return stdCost;
	}

	public void setStdCost(BigDecimal stdCost) {
		this.stdCost = stdCost;
	}

	public BigDecimal getPoPrice() {
		return poPrice;
	}

	public void setPoPrice(BigDecimal poPrice) {
		this.poPrice = poPrice;
	}

	public BigDecimal getProfit() {
		return profit;
	}

	public void setProfit(BigDecimal profit) {
		this.profit = profit;
	}

	public BigDecimal getProfitPercent() {
		return profitPercent;
	}

	public void setProfitPercent(BigDecimal profitPercent) {
		this.profitPercent = profitPercent;
	}

	public BigDecimal getProfitByStdCost() {
		return profitByStdCost;
	}

	public void setProfitByStdCost(BigDecimal profitByStdCost) {
		this.profitByStdCost = profitByStdCost;
	}

	public BigDecimal getProfitPercentByStdCost() {
		return profitPercentByStdCost;
	}

	public void setProfitPercentByStdCost(BigDecimal profitPercentByStdCost) {
		this.profitPercentByStdCost = profitPercentByStdCost;
	}

	public BigDecimal getPoPriceProfit() {
		return poPriceProfit;
	}

	public void setPoPriceProfit(BigDecimal poPriceProfit) {
		this.poPriceProfit = poPriceProfit;
	}

	public BigDecimal getPoPriceProfitPercent() {
		return poPriceProfitPercent;
	}

	public void setPoPriceProfitPercent(BigDecimal poPriceProfitPercent) {
		this.poPriceProfitPercent = poPriceProfitPercent;
	}

	public BigDecimal getRealTimeOnhand() {
		return realTimeOnhand;
	}

	public void setRealTimeOnhand(BigDecimal realTimeOnhand) {
		this.realTimeOnhand = realTimeOnhand;
	}

	public BigDecimal getTempOnhand() {
		return tempOnhand;
	}

	public void setTempOnhand(BigDecimal tempOnhand) {
		this.tempOnhand = tempOnhand;
	}

	public Set<PosRefdocVO> getRefDoc() {
		// Returns the live set itself, so adding to it changes this line.
		return refDoc;
	}

	public void setRefDoc(Set<PosRefdocVO> refDoc) {
		this.refDoc = refDoc;
	}
}
