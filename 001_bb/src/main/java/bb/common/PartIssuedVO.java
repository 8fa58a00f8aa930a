/*
 * Holds one issue of a part from stock as plain fields: what was issued, for which order or
 * picking line, when, how much, at what costs and by whom. Two maps split the issue by location
 * and by tracking number. Nothing is derived between fields, so the totals are stored as set, not
 * computed. Both maps start empty and are handed out directly, so callers fill them through the
 * getters.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A part issued from stock for a non-productive picking line: when, how many, from which
 * locations, at what cost, by whom.
 */
public class PartIssuedVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Order and item number, and picking and picking item number, are four loose strings; this
	 * class does not say which pair is filled for a given issue.
	 */
	private String orderNumber;
	private String itemNumber;
	private String pickingNumber;
	private String pickingItemNumber;
	private String departmentId;
	private String partNumber;
	private String partType;
	private String partFrom;
	private String partDesc;
	/**
	 * The issue date is the caller's Date object, kept without a copy.
	 */
	private Date dateIssue;
	private BigDecimal issuedQty;
	private String unit;
	private String picker;
	private String project;
	/**
	 * avgTotalAmount is stored as given and never recomputed from avgCost and issuedQty, so
	 * setting one of them leaves the others unchanged.
	 */
	private BigDecimal avgCost;
	private BigDecimal avgTotalAmount;
	/**
	 * Keys and values in both maps are strings, so adding up the quantities needs parsing, for
	 * example new BigDecimal(value); a HashMap also keeps no order of locations.
	 */
	private Map<String, String> locations = new HashMap<String, String>();
	private Map<String, String> trackings = new HashMap<String, String>();
	/**
	 * stdCost and stdTotalAmount are the standard-cost counterparts of the average pair and are
	 * likewise stored, not computed.
	 */
	private BigDecimal stdCost;
	private BigDecimal stdTotalAmount;
	private String operator;
	/**
	 * transactionNumber is text and is not checked for uniqueness here.
	 */
	private String transactionNumber;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	public String getPickingNumber() {
		return pickingNumber;
	}

	public void setPickingNumber(String pickingNumber) {
		this.pickingNumber = pickingNumber;
	}

	public String getPickingItemNumber() {
		return pickingItemNumber;
	}

	public void setPickingItemNumber(String pickingItemNumber) {
		this.pickingItemNumber = pickingItemNumber;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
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

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public String getPartDesc() {
		return partDesc;
	}

	public void setPartDesc(String partDesc) {
		this.partDesc = partDesc;
	}

	public Date getDateIssue() {
		return dateIssue;
	}

	public void setDateIssue(Date dateIssue) {
		this.dateIssue = dateIssue;
	}

	public BigDecimal getIssuedQty() {
		return issuedQty;
	}

	public void setIssuedQty(BigDecimal issuedQty) {
		this.issuedQty = issuedQty;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPicker() {
		return picker;
	}

	public void setPicker(String picker) {
		this.picker = picker;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public BigDecimal getAvgCost() {
		return avgCost;
	}

	public void setAvgCost(BigDecimal avgCost) {
		this.avgCost = avgCost;
	}

	public BigDecimal getAvgTotalAmount() {
		return avgTotalAmount;
	}

	public void setAvgTotalAmount(BigDecimal avgTotalAmount) {
		this.avgTotalAmount = avgTotalAmount;
	}

	/** Quantity issued per location, as text. */
	public Map<String, String> getLocations() {
		return locations;
	}

	/**
	 * Replaces the map with the caller's own, so passing null makes getLocations return null.
	 */
	public void setLocations(Map<String, String> locations) {
		this.locations = locations;
	}

	/** Quantity issued per tracking number, as text. */
	public Map<String, String> getTrackings() {
		return trackings;
	}

	public void setTrackings(Map<String, String> trackings) {
		this.trackings = trackings;
	}

	public BigDecimal getStdCost() {
		return stdCost;
	}

	public void setStdCost(BigDecimal stdCost) {
		this.stdCost = stdCost;
	}

	public BigDecimal getStdTotalAmount() {
		return stdTotalAmount;
	}

	public void setStdTotalAmount(BigDecimal stdTotalAmount) {
		this.stdTotalAmount = stdTotalAmount;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}
}
