/*
 * Describes one work center or work-center group as a serializable bean. A row can be a group
 * itself through the flag and can belong to a group through the group id. The two fields have
 * independent setters with no checks between them.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A work center, or a group of them (a non-blank group flag).
 */
public class WorkCenterVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String workCenterId;
	private String description;
	private String workCenterGroupFlag;
	private String workCenterGroupId;
	private String department;
	private String workCenterType;
	/**
	 * Boxed, so it can be null when unset, unlike a primitive that would read 0; no range check to
	 * 0-7 is made.
	 */
	private Integer daysPerWeek;
	/**
	 * Null until set; no scale or range is enforced.
	 */
	private BigDecimal machinePerformance;

	public String getWorkCenterId() {
		return workCenterId;
	}

	public void setWorkCenterId(String workCenterId) {
		this.workCenterId = workCenterId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Non-blank when this work center is a group. */
	public String getWorkCenterGroupFlag() {
		return workCenterGroupFlag;
	}

	public void setWorkCenterGroupFlag(String workCenterGroupFlag) {
		this.workCenterGroupFlag = workCenterGroupFlag;
	}

	/** The group this work center belongs to, or null. */
	public String getWorkCenterGroupId() {
		return workCenterGroupId;
	}

	public void setWorkCenterGroupId(String workCenterGroupId) {
		this.workCenterGroupId = workCenterGroupId;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getWorkCenterType() {
		return workCenterType;
	}

	public void setWorkCenterType(String workCenterType) {
		this.workCenterType = workCenterType;
	}

	public Integer getDaysPerWeek() {
		return daysPerWeek;
	}

	public void setDaysPerWeek(Integer daysPerWeek) {
		this.daysPerWeek = daysPerWeek;
	}

	public BigDecimal getMachinePerformance() {
		return machinePerformance;
	}

	public void setMachinePerformance(BigDecimal machinePerformance) {
		this.machinePerformance = machinePerformance;
	}
}
