/*
 * Serializable bean for a running time card. It holds the employee, the work order, item and
 * sequence, the work center, part and vendor, the activity, counts done and rejected, start and
 * end times, and comments. Compared with WorkOrderItemTimeDetailVO it uses id for ii, sequence for
 * workInstructionSequence, status for wcActivity and rejectQty for reject, so code that copies
 * between the two must map these names. Every accessor is a plain getter or setter.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A running time card of an employee on a work order item's sequence.
 */
public class WorkOrderTimeCardVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long that stays null until set.
	 */
	private Long id;
	private String employeeId;
	private String employee;
	private String workOrderNumber;
	private String workOrderItemNumber;
	/**
	 * A plain string; together with workOrderNumber and workOrderItemNumber it supplies the three
	 * parts of a WorkOrderWorkInstructionSequencePK.
	 */
	private String sequence;
	private String workCenter;
	private String partNumber;
	private String partType;
	private String vendorId;
	/**
	 * Holds the activity rather than a state of the card, and the class does not limit it to SETUP
	 * or RUN.
	 */
	private String status;
	/**
	 * quantity and rejectQty may stay null, and nothing here adds them up or compares them.
	 */
	private BigDecimal quantity;
	private BigDecimal rejectQty;
	private Date timeOn;
	/**
	 * Nothing here requires timeOff to be set on a running card. Both Dates are returned as
	 * stored, so changes a caller makes show up here.
	 */
	private Date timeOff;
	private String comments;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getEmployee() {
		return employee;
	}

	public void setEmployee(String employee) {
		this.employee = employee;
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

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getWorkCenter() {
		return workCenter;
	}

	public void setWorkCenter(String workCenter) {
		this.workCenter = workCenter;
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

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	/** SETUP or RUN. */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getRejectQty() {
		return rejectQty;
	}

	public void setRejectQty(BigDecimal rejectQty) {
		this.rejectQty = rejectQty;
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
