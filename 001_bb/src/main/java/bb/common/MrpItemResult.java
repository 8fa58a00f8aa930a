package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A part of an MRP run with its basic data and stock: on hand, open on purchase orders, needed by open work orders and pickings.
 */
public class MrpItemResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private PartPK part;
	/**
	 * Held beside part. Nothing here keeps the key inside partBasicInfo equal to part.
	 */
	private PartBasicInfo partBasicInfo;
	/**
	 * The three quantities stay null until set, so arithmetic across them must handle a missing
	 * value first.
	 */
	private BigDecimal onHand;
	private BigDecimal onOrder;
	private BigDecimal demand;

	public PartPK getPart() {
		return part;
	}

	public void setPart(PartPK part) {
		this.part = part;
	}

	public PartBasicInfo getPartBasicInfo() {
		return partBasicInfo;
	}

	public void setPartBasicInfo(PartBasicInfo partBasicInfo) {
		this.partBasicInfo = partBasicInfo;
	}

	public BigDecimal getOnHand() {
		return onHand;
	}

	public void setOnHand(BigDecimal onHand) {
		this.onHand = onHand;
	}

	public BigDecimal getOnOrder() {
		return onOrder;
	}

	public void setOnOrder(BigDecimal onOrder) {
		this.onOrder = onOrder;
	}

	public BigDecimal getDemand() {
		return demand;
	}

	public void setDemand(BigDecimal demand) {
		this.demand = demand;
	}
}
