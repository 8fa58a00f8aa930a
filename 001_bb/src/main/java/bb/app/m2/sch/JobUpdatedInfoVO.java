/*
 * Mutable carrier for one job's schedule and run state, returned by SchUtil.refreshTodayJobInfo
 * and read by MapJobElement to draw the job on the monitor map. The time fields use different
 * units: usedTime is in milliseconds, while jobTime is in minutes and is multiplied by 60 × 1000
 * by MapJobElement before the two are compared.
 */
package bb.app.m2.sch;

import java.util.Date;

public class JobUpdatedInfoVO {
	/**
	 * Also becomes the map element's ID through MapJobElement's constructor.
	 */
	private String jobID = null;
	/**
	 * MapMonitorDataLoader looks this ID up in the map's data box to place the job above its work
	 * center.
	 */
	private String workCenterID = null;
	/**
	 * MapJobElement reads 1 as running, 2 as stopped and 3 as finished; any other value is drawn
	 * as none of these.
	 */
	private int operateState = 0;
	private int scheduledState = 0;
	private Date lastBeginTime = null;
	private Date scheduledDate = null;
	private Date dueDate = null;
	/**
	 * Run time already accumulated. When progress is computed, the segment since lastBeginTime is
	 * added on top.
	 */
	private long usedTime = 0;
	private int jobTime = 0;
	private String lastEmployeeID = null;
	private String lastEmployeeName = null;
	private String comments = null;

	public String getJobID() {
		return jobID;
	}

	public void setJobID(String jobID) {
		this.jobID = jobID;
	}

	public Date getLastBeginTime() {
		return lastBeginTime;
	}

	public void setLastBeginTime(Date lastBeginTime) {
		this.lastBeginTime = lastBeginTime;
	}

	public long getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(long usedTime) {
		this.usedTime = usedTime;
	}

	public String getLastEmployeeID() {
		return lastEmployeeID;
	}

	public void setLastEmployeeID(String lastEmployeeID) {
		this.lastEmployeeID = lastEmployeeID;
	}

	public String getLastEmployeeName() {
		return lastEmployeeName;
	}

	public void setLastEmployeeName(String lastEmployeeName) {
		this.lastEmployeeName = lastEmployeeName;
	}

	public int getOperateState() {
		return operateState;
	}

	public void setOperateState(int operateState) {
		this.operateState = operateState;
	}

	public String getWorkCenterID() {
		return workCenterID;
	}

	public void setWorkCenterID(String workCenterID) {
		this.workCenterID = workCenterID;
	}

	public int getScheduledState() {
		return scheduledState;
	}

	public void setScheduledState(int scheduledState) {
		this.scheduledState = scheduledState;
	}

	public int getJobTime() {
		return jobTime;
	}

	public void setJobTime(int jobTime) {
		this.jobTime = jobTime;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Date getScheduledDate() {
		return scheduledDate;
	}

	public void setScheduledDate(Date scheduledDate) {
		this.scheduledDate = scheduledDate;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}
}
