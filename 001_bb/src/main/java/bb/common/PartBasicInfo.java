/*
 * Holds the engineering data of one part as plain fields behind getters and setters. The part
 * itself is the PartPK held in partPk, and nothing else is derived or checked.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The basic engineering data of a part: revision, hold, drawing, description, make or buy, bill
 * of material, weight and stock unit.
 */
public class PartBasicInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private PartPK partPk;
	private String revision;
	/**
	 * hold is text, not a boolean, so what marks a part as held depends on the values callers
	 * store.
	 */
	private String hold;
	private String drawing;
	private String description;
	private String makeBuy;
	private String bill;
	/**
	 * weight and weightUnit are set by separate calls, so one can be present without the other.
	 */
	private BigDecimal weight;
	private String weightUnit;
	/**
	 * partUnit is a separate string from weightUnit, and no conversion between them happens here.
	 */
	private String partUnit;

	public PartPK getPartPk() {
		return partPk;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getHold() {
		return hold;
	}

	public void setHold(String hold) {
		this.hold = hold;
	}

	public String getDrawing() {
		return drawing;
	}

	public void setDrawing(String drawing) {
		this.drawing = drawing;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMakeBuy() {
		return makeBuy;
	}

	public void setMakeBuy(String makeBuy) {
		this.makeBuy = makeBuy;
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

	public String getPartUnit() {
		return partUnit;
	}

	public void setPartUnit(String partUnit) {
		this.partUnit = partUnit;
	}
}
