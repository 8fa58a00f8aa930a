/*
 * Carries one row of the inventory list as plain values. Each field is written by its one-line
 * setter and read back by its getter, with nothing computed from another field and no check on
 * ranges or nulls.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A row of the inventory list: a part with its stock, what is on order and in demand, its limits,
 * locations, cost and price, and when stock last came in and went out.
 */
public class InventoryListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the same key object passed to setPart, not a copy, so later changes to that object
	 * show in this row.
	 */
	private PartPK part;
	private String description;
	private String buyercode;
	private String commodityCode;
	/**
	 * The stock figures onhand, onOrder and onDemand start out null, not zero, so code that adds
	 * them up has to handle a missing value itself.
	 */
	private BigDecimal onhand;
	private BigDecimal onOrder;
	private BigDecimal onDemand;
	/**
	 * minQty and maxQty are stored as given; nothing checks that the minimum stays at or below the
	 * maximum.
	 */
	private BigDecimal minQty;
	private BigDecimal maxQty;
	private String location;
	private BigDecimal cost;
	private BigDecimal listPrice;
	/**
	 * Both dates are the caller's own Date objects, not copies, so later changes to them also
	 * change this row.
	 */
	private Date lastInDate;
	private Date lastOutDate;

	public PartPK getPart() { return part; }
	public void setPart(PartPK part) { this.part = part; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getBuyercode() { return buyercode; }
	public void setBuyercode(String buyercode) { this.buyercode = buyercode; }
	public String getCommodityCode() { return commodityCode; }
	public void setCommodityCode(String commodityCode) { this.commodityCode = commodityCode; }
	public BigDecimal getOnhand() { return onhand; }
	public void setOnhand(BigDecimal onhand) { this.onhand = onhand; }
	public BigDecimal getOnOrder() { return onOrder; }
	public void setOnOrder(BigDecimal onOrder) { this.onOrder = onOrder; }
	public BigDecimal getOnDemand() { return onDemand; }
	public void setOnDemand(BigDecimal onDemand) { this.onDemand = onDemand; }
	public BigDecimal getMinQty() { return minQty; }
	public void setMinQty(BigDecimal minQty) { this.minQty = minQty; }
	public BigDecimal getMaxQty() { return maxQty; }
	public void setMaxQty(BigDecimal maxQty) { this.maxQty = maxQty; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public BigDecimal getCost() { return cost; }
	public void setCost(BigDecimal cost) { this.cost = cost; }
	public BigDecimal getListPrice() { return listPrice; }
	public void setListPrice(BigDecimal listPrice) { this.listPrice = listPrice; }
	public Date getLastInDate() { return lastInDate; }
	public void setLastInDate(Date lastInDate) { this.lastInDate = lastInDate; }
	public Date getLastOutDate() { return lastOutDate; }
	public void setLastOutDate(Date lastOutDate) { this.lastOutDate = lastOutDate; }
}
