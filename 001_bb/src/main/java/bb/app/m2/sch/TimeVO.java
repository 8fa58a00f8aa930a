/*
 * Holds one logged time of a job as a serializable value. Its length and clock text are worked out
 * from the begin and end times on each call and are never stored.
 */
package bb.app.m2.sch;

import java.io.Serializable;
import java.util.Date;

/**
 * One logged time of a job (a row of app_m2_sch_time) with the employee who logged it.
 */
public class TimeVO implements Serializable {
	/**
	 * Set only by the constructor; there is no setter.
	 */
	private Long id;
	private String jobID;
	private String employeeID;
	private String employeeName;
	private Date beginTime;
	private Date endTime;
	private Long timeDetailID;

	public TimeVO(Long id) {
		this.id = id;
	}

	public Long getID() { return id; }
	public String getJobID() { return jobID; }
	public void setJobID(String jobID) { this.jobID = jobID; }
	public String getEmployeeID() { return employeeID; }
	public void setEmployeeID(String employeeID) { this.employeeID = employeeID; }
	public String getEmployeeName() { return employeeName; }
	public void setEmployeeName(String employeeName) { this.employeeName = employeeName; }
	public Date getBeginTime() { return beginTime; }
	public void setBeginTime(Date beginTime) { this.beginTime = beginTime; }
	public Date getEndTime() { return endTime; }
	public void setEndTime(Date endTime) { this.endTime = endTime; }
	public Long getTimeDetailID() { return timeDetailID; }
	public void setTimeDetailID(Long timeDetailID) { this.timeDetailID = timeDetailID; }

	/** Logged length in milliseconds; 0 while either end is missing. */
	public long getTime() {
		if (beginTime == null || endTime == null) {
			return 0;
		}
		// Both ends are milliseconds since the epoch, so a begin of 08:00 and an end of 09:30 on
		// the same day give 5,400,000.
		return endTime.getTime() - beginTime.getTime();
	}

	public String getTimeClockString() {
		// Formats the same value that getTime returns, so an entry missing either end shows the
		// clock for 0.
		return SchUtil.getTimeClockString(getTime());
	}
}
