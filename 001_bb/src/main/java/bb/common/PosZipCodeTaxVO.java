/*
 * Holds the sales-tax data of one zip range keyed by PosZipCodeTaxPK: the state, city and county
 * names, a rate for each, an overall rate, and free text. Every field is set and read through
 * plain accessors with no computation. Nothing here derives taxRate from the three part rates, so
 * a caller that wants them to agree must set it as well.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The sales tax of a range of zip codes: state, city and county with their rates (percent), the
 * total rate, a description and notes.
 */
public class PosZipCodeTaxVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, like every field here.
	 */
	private PosZipCodeTaxPK pk;
	private String stateName;
	private String cityName;
	private String countyName;
	/**
	 * The rates are stored as given, with no scaling, rounding or range check.
	 */
	private BigDecimal stateTaxRate;
	private BigDecimal cityTaxRate;
	private BigDecimal countyTaxRate;
	/**
	 * The total rate is kept apart from the three part rates, and nothing here adds them up.
	 */
	private BigDecimal taxRate;
	private String description;
	private String notes;

	public PosZipCodeTaxPK getPk() {
		return pk;
	}

	public void setPk(PosZipCodeTaxPK pk) {
		this.pk = pk;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public BigDecimal getStateTaxRate() {
		return stateTaxRate;
	}

	public void setStateTaxRate(BigDecimal stateTaxRate) {
		this.stateTaxRate = stateTaxRate;
	}

	public BigDecimal getCityTaxRate() {
		return cityTaxRate;
	}

	public void setCityTaxRate(BigDecimal cityTaxRate) {
		this.cityTaxRate = cityTaxRate;
	}

	public BigDecimal getCountyTaxRate() {
		return countyTaxRate;
	}

	public void setCountyTaxRate(BigDecimal countyTaxRate) {
		this.countyTaxRate = countyTaxRate;
	}

	public BigDecimal getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(BigDecimal taxRate) {
		this.taxRate = taxRate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
