/*
 * A serializable holder of the filters for an AR payment run. Every field starts null, and nothing
 * here checks them, for instance that fromDate is not after toDate.
 */
package bb.common;

import java.io.Serializable;
import java.util.Date;

/**
 * What an AR payment run takes: the customers it includes or excludes and the due dates.
 */
public class ArPaymentRunItemAgent implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds customer ids as the class comment says; both arrays are null until set and are
	 * returned as stored, not copied.
	 */
	private String[] includeVendorId;
	private String[] excludeVendorId;
	private Date fromDate;
	private Date toDate;

	public String[] getIncludeVendorId() {
		return includeVendorId;
	}

	public void setIncludeVendorId(String[] includeVendorId) {
		this.includeVendorId = includeVendorId;
	}

	public String[] getExcludeVendorId() {
		return excludeVendorId;
	}

	public void setExcludeVendorId(String[] excludeVendorId) {
		this.excludeVendorId = excludeVendorId;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}
}
