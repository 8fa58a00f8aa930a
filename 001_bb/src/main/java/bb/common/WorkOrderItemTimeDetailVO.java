/*
 * Serializable record of one time entry on a work order item's sequence. The work order, item and
 * sequence are kept as three separate strings rather than a key object, next to copies of the work
 * center, employee, part and vendor details. Every field has a plain getter and setter with no
 * checks; amounts are BigDecimal and times are java.util.Date.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Time worked on a work order item's sequence: who, when, how long (hours), the activity
 * (SETUP or RUN) and the quantities finished and rejected. ii is its id, set by the server.
 */
public class WorkOrderItemTimeDetailVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long: null means no id has been set yet, so code that compares ids must handle null
	 * rather than unboxing it.
	 */
	private Long ii;
	private String workOrderNumber;
	private String workOrderItemNumber;
	/**
	 * Kept as a string, like the sequence in WorkOrderWorkInstructionSequencePK, so this field and
	 * the two number fields above can build that key.
	 */
	private String workInstructionSequence;
	private String workCenter;
	private String wcActivity;
	private String employeeId;
	private String employee;
	/**
	 * Primitive boolean, so it defaults to false and can never be null; its getter therefore uses
	 * the isX form.
	 */
	private boolean employeeLaborCost;
	private String partNumber;
	private String partType;
	private String partFrom;
	private String revision;
	private String unit;
	private String description;
	private String vendorId;
	/**
	 * qty and reject are separate counts; nothing here adds them up or keeps reject at or below
	 * qty.
	 */
	private BigDecimal qty;
	private BigDecimal reject;
	/**
	 * hours is not computed from timeOn and timeOff. For example, 08:00 to 10:30 shows as 2.5 only
	 * if the setter is given 2.5, and estHours is stored alongside it without any comparison.
	 */
	private BigDecimal hours;
	private BigDecimal estHours;
	/**
	 * Stored as given; this class does not derive cost from hours or any rate.
	 */
	private BigDecimal cost;
	/**
	 * timeOn and timeOff are mutable Dates returned as stored, so changes a caller makes to them
	 * show up in this entry.
	 */
	private Date timeOn;
	private Date timeOff;
	private String comments;

	public Long getIi() {
		return ii;
	}

	public void setIi(Long ii) {
		this.ii = ii;
	}

	public String getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(String workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	public String getWorkOrderItemNumber() {
		return workOrderItemNumber;
	}

	public void setWorkOrderItemNumber(String workOrderItemNumber) {
		this.workOrderItemNumber = workOrderItemNumber;
	}

	public String getWorkInstructionSequence() {
		return workInstructionSequence;
	}

	public void setWorkInstructionSequence(String workInstructionSequence) {
		this.workInstructionSequence = workInstructionSequence;
	}

	public String getWorkCenter() {
		return workCenter;
	}

	public void setWorkCenter(String workCenter) {
		this.workCenter = workCenter;
	}

	/** SETUP or RUN. */
	public String getWcActivity() {
		return wcActivity;
	}

	public void setWcActivity(String wcActivity) {
		this.wcActivity = wcActivity;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	/** The employee's name. */
	public String getEmployee() {
		return employee;
	}

	public void setEmployee(String employee) {
		this.employee = employee;
	}

	/**
	 * Bean-style getter for the primitive flag; it returns false when the flag was never set.
	 */
	public boolean isEmployeeLaborCost() {
		return employeeLaborCost;
	}

	public void setEmployeeLaborCost(boolean employeeLaborCost) {
		this.employeeLaborCost = employeeLaborCost;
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

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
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

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public BigDecimal getReject() {
		return reject;
	}

	public void setReject(BigDecimal reject) {
		this.reject = reject;
	}

	public BigDecimal getHours() {
		return hours;
	}

	public void setHours(BigDecimal hours) {
		this.hours = hours;
	}

	public BigDecimal getEstHours() {
		return estHours;
	}

	public void setEstHours(BigDecimal estHours) {
		this.estHours = estHours;
	}

	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}

	public Date getTimeOn() {
		return timeOn;
	}

	public void setTimeOn(Date timeOn) {
		this.timeOn = timeOn;
	}

	public Date getTimeOff() {
		return timeOff;
	}

	public void setTimeOff(Date timeOff) {
		this.timeOff = timeOff;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
