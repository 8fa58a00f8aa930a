/*
 * Holds a picking's header fields and the set of its lines. The lines live in a HashSet that
 * starts empty, so getPickingItems returns an empty set, not null, until setPickingItems replaces
 * it. The getter hands out the set itself, so callers add and remove lines through it.
 */
package bb.common;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A non-productive picking: parts taken from stock for a department and not for an order, with
 * its account, status, texts and lines.
 */
public class NonproductivePickingVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pickingNumber;
	private String departmentId;
	private String orderType;
	/**
	 * The account and the company unit are two separate strings, and nothing here ties them
	 * together.
	 */
	private String accountNumber;
	private String companyUnitId;
	private String project;
	private Date pickingDate;
	private String comments;
	private String notes;
	private String status;
	/**
	 * The line class keeps identity equality, so adding two line objects with the same key keeps
	 * both. A HashSet has no order, so lines come back in no fixed sequence.
	 */
	private Set<NonproductivePickingItemVO> pickingItems = new HashSet<NonproductivePickingItemVO>();

	public String getPickingNumber() {
		return pickingNumber;
	}

	public void setPickingNumber(String pickingNumber) {
		this.pickingNumber = pickingNumber;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getCompanyUnitId() {
		return companyUnitId;
	}

	public void setCompanyUnitId(String companyUnitId) {
		this.companyUnitId = companyUnitId;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public Date getPickingDate() {
		return pickingDate;
	}

	public void setPickingDate(Date pickingDate) {
		this.pickingDate = pickingDate;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Set<NonproductivePickingItemVO> getPickingItems() {
		return pickingItems;
	}

	/**
	 * Takes the caller's set as it is, so passing null here makes getPickingItems return null.
	 */
	public void setPickingItems(Set<NonproductivePickingItemVO> pickingItems) {
		this.pickingItems = pickingItems;
	}
}
