/*
 * Carries one catalog hit back to the client as a plain serializable bean: identifiers,
 * engineering attributes and catalog comments, each reached only through its own getter and
 * setter, with no checks or derived values.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A part in a customer's catalog (or matched by the customer's catalog rule), with the part's
 * engineering data and the catalog comments.
 */
public class SGPartCatalogResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String custID;
	private String partNumber;
	private String partType;
	private String commodityCode;
	private String revision;
	/**
	 * Kept by reference: changing the returned Date changes this result.
	 */
	private Date revisionDate;
	/**
	 * Primitive flags start false, so a result built without setting them reports no drawing and
	 * no picture.
	 */
	private boolean drawing;
	private boolean havePicture;
	private String bill;
	/**
	 * Null until set; its unit is held separately in weightUnit, and nothing here keeps the two
	 * consistent.
	 */
	private BigDecimal weight;
	private String weightUnit;
	private String unit;
	private String description;
	private String comments;

	public String getCustID() {
		return custID;
	}

	public void setCustID(String custID) {
		this.custID = custID;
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

	public String getCommodityCode() {
		return commodityCode;
	}

	public void setCommodityCode(String commodityCode) {
		this.commodityCode = commodityCode;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public Date getRevisionDate() {
		return revisionDate;
	}

	public void setRevisionDate(Date revisionDate) {
		this.revisionDate = revisionDate;
	}

	public boolean isDrawing() {
		return drawing;
	}

	public void setDrawing(boolean drawing) {
		this.drawing = drawing;
	}

	public boolean isHavePicture() {
		return havePicture;
	}

	public void setHavePicture(boolean havePicture) {
		this.havePicture = havePicture;
	}

	public String getBill() {
		return bill;
	}

	public void setBill(String bill) {
		this.bill = bill;
	}

	public BigDecimal getWeight() {
		return weight;
	}

	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
