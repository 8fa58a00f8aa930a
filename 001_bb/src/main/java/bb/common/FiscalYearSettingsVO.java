/*
 * Holds a fiscal year's name and its start and end dates. equals and hashCode both read fy alone,
 * which keeps them consistent for hash-based sets and map keys.
 */
package bb.common;

import java.io.Serializable;
import java.util.Date;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A fiscal year: its name and first and last days. Two settings are equal when their fiscal years
 * are.
 */
public class FiscalYearSettingsVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fy;
	private Date startDate;
	private Date endDate;

	public String getFy() {
		return fy;
	}

	public void setFy(String fy) {
		// Changing fy on an instance that is already in a hash set, or used as a map key, changes
		// its hash, so it can no longer be found there.
		this.fy = fy;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FiscalYearSettingsVO))
			return false;
		// EqualsBuilder treats two null fy values as equal, so two settings with no name match
		// each other.
		return new EqualsBuilder().append(fy, ((FiscalYearSettingsVO) obj).fy).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(fy).toHashCode();
	}
}
