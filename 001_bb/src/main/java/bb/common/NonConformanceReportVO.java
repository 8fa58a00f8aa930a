/*
 * Holds one non-conformance report as plain fields set and read through getters and setters, with
 * nothing derived between them. The part is named by three separate strings rather than by a key
 * object.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A non-conformance report; the work order is written "<order>.<item>".
 */
public class NonConformanceReportVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The report number is text, so sorting goes by characters, not by value: "10" comes before
	 * "9".
	 */
	private String ncrNumber;
	private Date ncrDate;
	/**
	 * Status is free text; no fixed list of allowed values is checked here.
	 */
	private String status;
	private String partNumber;
	private String partType;
	private String partFrom;
	private String workOrderNumber;
	private String problemDescription;
	/**
	 * The quantity pulled and its date are independent fields; setting one neither sets nor clears
	 * the other.
	 */
	private BigDecimal partsPulledFromStock;
	private Date partsPulledFromStockDate;

	public String getNcrNumber() {
		return ncrNumber;
	}

	public void setNcrNumber(String ncrNumber) {
		this.ncrNumber = ncrNumber;
	}

	public Date getNcrDate() {
		return ncrDate;
	}

	public void setNcrDate(Date ncrDate) {
		this.ncrDate = ncrDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(String workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	public String getProblemDescription() {
		return problemDescription;
	}

	public void setProblemDescription(String problemDescription) {
		this.problemDescription = problemDescription;
	}

	public BigDecimal getPartsPulledFromStock() {
		return partsPulledFromStock;
	}

	public void setPartsPulledFromStock(BigDecimal partsPulledFromStock) {
		this.partsPulledFromStock = partsPulledFromStock;
	}

	public Date getPartsPulledFromStockDate() {
		return partsPulledFromStockDate;
	}

	public void setPartsPulledFromStockDate(Date partsPulledFromStockDate) {
		this.partsPulledFromStockDate = partsPulledFromStockDate;
	}
}
