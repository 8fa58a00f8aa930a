package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One item of a bill of material with its part's summary and quantity on hand.
 */
public class BillItemOnHandWithPartInfoResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Identifies the item's part.
	 */
	private PartPK partPk;
	private String description;
	private String bill;
	private String makeBuy;
	/**
	 * Both quantities are null until set. The need for n bills is partQuantity times n, for
	 * example 2.5 × 4 = 10.
	 */
	private BigDecimal partQuantity;
	private BigDecimal onhand;

	public PartPK getPartPk() {
		return partPk;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** "bom" when the item is itself a bill. */
	public String getBill() {
		return bill;
	}

	public void setBill(String bill) {
		this.bill = bill;
	}

	public String getMakeBuy() {
		return makeBuy;
	}

	public void setMakeBuy(String makeBuy) {
		this.makeBuy = makeBuy;
	}

	/** Quantity per bill. */
	public BigDecimal getPartQuantity() {
		return partQuantity;
	}

	public void setPartQuantity(BigDecimal partQuantity) {
		this.partQuantity = partQuantity;
	}

	public BigDecimal getOnhand() {
		return onhand;
	}

	public void setOnhand(BigDecimal onhand) {
		this.onhand = onhand;
	}
}
