/*
 * Serializable bean for one routing step of a work order item: its key, work center, part,
 * description, and the estimated and average setup and run hours. Every accessor is a plain getter
 * or setter.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One sequence of a work order item's routing; times in hours (run hours per unit).
 */
public class WorkOrderWorkInstructionSequenceVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Key made of the work order number, the item number and the sequence.
	 */
	private WorkOrderWorkInstructionSequencePK pk;
	private String workCenterId;
	private String partNumber;
	private String partType;
	private String description;
	private BigDecimal estSetup;
	/**
	 * Estimates and averages are stored side by side; nothing here works out the averages or
	 * compares them with the estimates.
	 */
	private BigDecimal avgSetup;
	/**
	 * Run hours are per unit, so with estHrs 0.25 and 40 units the run time comes to 0.25 × 40 =
	 * 10 hours; this class does not do that sum.
	 */
	private BigDecimal estHrs;
	private BigDecimal avgHrs;

	public WorkOrderWorkInstructionSequencePK getPk() {
		return pk;
	}

	public void setPk(WorkOrderWorkInstructionSequencePK pk) {
		this.pk = pk;
	}

	public String getWorkCenterId() {
		return workCenterId;
	}

	public void setWorkCenterId(String workCenterId) {
		this.workCenterId = workCenterId;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getEstSetup() {
		return estSetup;
	}

	public void setEstSetup(BigDecimal estSetup) {
		this.estSetup = estSetup;
	}

	public BigDecimal getAvgSetup() {
		return avgSetup;
	}

	public void setAvgSetup(BigDecimal avgSetup) {
		this.avgSetup = avgSetup;
	}

	public BigDecimal getEstHrs() {
		return estHrs;
	}

	public void setEstHrs(BigDecimal estHrs) {
		this.estHrs = estHrs;
	}

	public BigDecimal getAvgHrs() {
		return avgHrs;
	}

	public void setAvgHrs(BigDecimal avgHrs) {
		this.avgHrs = avgHrs;
	}
}
