/*
 * Models a scheduled job as a resizable node on a scheduling canvas, holding its planned minutes,
 * index, operate state and run timing. Setters for values that are persisted raise the
 * databasePropertyChanged flag and fire property-change events, and attaching the job to a
 * DayElement host does the same. The operate state decides whether a message attachment is shown.
 * updateMessageContent rebuilds that message from elapsed time, operator and percent, and is meant
 * to be called repeatedly, as JobMessageUpdater does for every job on the network.
 */
package bb.app.m2.sch;

import bb.common.BB2TimeFactory;

import java.awt.Color;
import java.util.Date;

import calralia.Node;

public class JobElement extends AppBaseElement {

	private Date scheduledDate = null;
	/**
	 * Planned duration in minutes: every conversion to milliseconds multiplies it by 60 * 1000.
	 */
	private int jobTime = 0;
	private String scheduledWorkCenterID = null;
	private boolean databasePropertyChanged = false;
	private boolean newCreated = false;
	private int jobIndex = 0;
	/**
	 * Operate state codes as read by the is* methods: 0 waiting, 1 running, 2 stopped, 3 finished.
	 */
	private int operateState = 0;
	private Date lastBeginTime = null;
	private String lastBeginEmployeeID = null;
	private String lastBeginEmployeeName = null;

	/**
	 * Milliseconds used before the current run; getRunningPercent adds the time since
	 * lastBeginTime to it.
	 */
	private long usedTime = 0;

	private String comments = null;

	/**
	 * The id constructor leaves newCreated false, while the id-less one below sets it true. Both
	 * call updateProperties while jobTime is still 0, so the node starts with width 0 until
	 * setJobTime resizes it.
	 */
	public JobElement(String id, AppBaseVO vo) {
		super(id, vo);
		updateProperties();
		newCreated = false;
	}

	public JobElement(AppBaseVO vo) {
		super(vo);
		updateProperties();
		newCreated = true;
	}

	public void setHost(Node host) {
		super.setHost(host);
		if (host instanceof DayElement) {
			this.setDatabasePropertyChanged(true);
		}
	}

	public DayElement getDayElement() {
		DayElement day = (DayElement) getHost();
		return day;
	}

	private void updateProperties() {
		// Width is a 200 px scale per 480 sequence minutes, cut to the jobTime share of the
		// sequence. Example: seqTime 480 and jobTime 240 gives 200, then 200 * 240 / 480 = 100 px.
		// Integer division truncates at each step.
		int width = getVO().getSeqTime() * 200 / 480;
		width = width * jobTime / getVO().getSeqTime();
		setSize(width, 16);
		setName(jobTime + "");
		putMessageBackground(new Color(0, 204, 204));
		putMessageBorderColor(Color.white);
		putMessageArc(0);
		putMessageTail(4);
		putMessageFont(SchUtil.FONT_DEFAULT);
		putMessagePosition(1);
		this.putMessageShownOnTop(true);
		this.putMessageArc(2);
	}

	public int getJobTime() {
		return jobTime;
	}

	public void setJobTime(int jobTime) {
		// Acts only on a real change, so a same-value call neither marks the job dirty nor resizes
		// it.
		if (this.jobTime != jobTime) {
			this.jobTime = jobTime;
			this.setDatabasePropertyChanged(true);
			updateProperties();
		}
	}

	public boolean isPartialJob() {
		// A job shorter than its sequence time is partial; JobElementUI draws end markers for such
		// jobs.
		return (jobTime < this.getVO().getSeqTime()) ? true : false;
	}

	/**
	 * The copy shares the VO and keeps time, scheduled state and finish date. Operate state and
	 * last begin time are reset, and usedTime, index and work center keep the new object's
	 * defaults.
	 */
	public JobElement copyJobElement() {
		JobElement newJob = new JobElement(this.getVO());
		newJob.setNewCreatedJob(true);
		newJob.setJobTime(this.jobTime);
		newJob.setScheduledState(this.getScheduledState());
		newJob.setScheduledFinishDate(this.getScheduledFinishDate());
		newJob.setOperateState(0);
		newJob.setLastBeginTime(null);
		return newJob;
	}

	public boolean isDatabasePropertyChanged() {
		return databasePropertyChanged;
	}

	/**
	 * The old value sent is always the negation of the new one, so an event fires even when the
	 * flag already held this value.
	 */
	public void setDatabasePropertyChanged(boolean propertyChanged) {
		this.databasePropertyChanged = propertyChanged;
		firePropertyChange("databasePropertyChanged",
				!propertyChanged, propertyChanged);
	}

	public boolean isNewCreated() {
		return this.newCreated;
	}

	public void setNewCreatedJob(boolean newCreated) {
		this.newCreated = newCreated;
		firePropertyChange("newCreated",
				!newCreated, newCreated);
	}

	public String getScheduledWorkCenterID() {
		return scheduledWorkCenterID;
	}

	/**
	 * Marks the job dirty even when the same id is set again.
	 */
	public void setScheduledWorkCenterID(String scheduledWorkCenterID) {
		String oldValue = this.scheduledWorkCenterID;
		this.scheduledWorkCenterID = scheduledWorkCenterID;
		firePropertyChange("scheduledWorkCenterID",
				oldValue, scheduledWorkCenterID);
		this.setDatabasePropertyChanged(true);
	}

	public void setScheduledState(int scheduledState) {
		// The comparison must be made before the super call, since the getter returns the new
		// value afterwards.
		boolean changed = scheduledState != getScheduledState();
		super.setScheduledState(scheduledState);
		if (changed)
			this.setDatabasePropertyChanged(true);
	}

	public int getJobIndex() {
		return jobIndex;
	}

	public void setJobIndex(int jobIndex) {
		if (jobIndex != this.jobIndex) {
			int oldValue = this.jobIndex;
			this.jobIndex = jobIndex;
			firePropertyChange("jobIndex", oldValue, jobIndex);
			this.setDatabasePropertyChanged(true);
			this.updateUI();
		}
	}

	public int getOperateState() {
		return operateState;
	}

	public void setOperateState(int operateState) {
		if (this.operateState != operateState) {
			int oldValue = this.operateState;
			int newValue = operateState;
			this.operateState = operateState;
			firePropertyChange("operateState", oldValue, newValue);

			this.setDatabasePropertyChanged(true);
			updateOperateStateMessage();
			this.updateUI();

		}
	}

	/**
	 * Running (1) and stopped (2) jobs get the state attachment and fresh content; waiting and
	 * finished jobs lose it.
	 */
	private void updateOperateStateMessage() {
		boolean running = (operateState == 1) ? true
				: false;
		boolean stopped = (operateState == 2) ? true
				: false;
		if (running || stopped) {
			this.addAttachment("job_state_attachment");
			updateMessageContent();
		} else {
			this.removeAttachment("job_state_attachment");
		}
	}

	public void updateMessageContent() {
		// The background is reset on every call, so a job shown red for overtime turns back once
		// its percent falls below 100.
		putMessageBackground(new Color(0, 204, 204));
		if (operateState == 1
				&& lastBeginTime != null) {
			long currentRunTime = BB2TimeFactory.getBB2Time().getTime()
					- lastBeginTime.getTime();
			long totalRuntime = currentRunTime + usedTime;
			int percent = this.getRunningPercent();
			// Because getRunningPercent caps at 100, this is true once the planned time has been
			// reached.
			boolean overtime = (percent >= 100) ? true : false;
			if (overtime) {
				putMessageBackground(Color.red);
			}
			long jobTimeMillSeconds = jobTime * 60 * 1000;
			// Builds HTML such as employee id, "-" and name, then elapsed/planned clock strings
			// and " - 50%". In any other state the existing content is left as it is.
			String content = "<html>";
			if (lastBeginEmployeeID != null
					&& !lastBeginEmployeeID.trim().isEmpty()) {
				content = content + lastBeginEmployeeID;
				if (lastBeginEmployeeName != null
						&& !lastBeginEmployeeName.trim().isEmpty()) {
					content = content + "-" + lastBeginEmployeeName;
				}
			}
			content = content + SchUtil.getTimeClockString(totalRuntime);
			content = content + "/"
					+ SchUtil.getTimeClockString(jobTimeMillSeconds);
			content = content + " - " + percent + "%";
			putMessageContent(content);
		}
		if (operateState == 2) {
			putMessageContent("||");
		}
		this.updateUI();
	}

	/**
	 * Counts time since lastBeginTime whenever it is set, whatever the operate state. Example:
	 * usedTime 1,800,000 ms with no current run and jobTime 60 (3,600,000 ms) gives 50. A jobTime
	 * of 0 makes the float division infinite, which is capped to 100, or NaN when nothing was
	 * used, which casts to 0.
	 */
	public int getRunningPercent() {
		long totalUsedTime = usedTime;
		Date lastBeginTime = getLastBeginTime();
		if (lastBeginTime != null) {
			long currentUsedTime = BB2TimeFactory.getBB2Time().getTime()
					- lastBeginTime.getTime();
			totalUsedTime += currentUsedTime;
		}
		long jobTime = getJobTime() * 60 * 1000;
		int percent = (int) ((float) totalUsedTime / jobTime * 100.0f);
		percent = (percent > 100) ? 100 : percent;
		return percent;
	}

	public Date getLastBeginTime() {
		return lastBeginTime;
	}

	public void setLastBeginTime(Date lastBeginTime) {
		this.lastBeginTime = lastBeginTime;
	}

	public String getLastBeginEmployeeID() {
		return lastBeginEmployeeID;
	}

	public void setLastBeginEmployeeID(String lastBeginEmployeeID) {
		this.lastBeginEmployeeID = lastBeginEmployeeID;
	}

	public String getLastBeginEmployeeName() {
		return lastBeginEmployeeName;
	}

	public void setLastBeginEmployeeName(String lastBeginEmployeeName) {
		this.lastBeginEmployeeName = lastBeginEmployeeName;
	}

	public boolean isFinished() {
		return operateState == 3;
	}

	public boolean isRunning() {
		return operateState == 1;
	}

	public boolean isWaiting() {
		return operateState == 0;
	}

	public boolean isStopped() {
		return operateState == 2;
	}

	public long getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(long usedTime) {
		this.usedTime = usedTime;
	}

	public Date getScheduledDate() {
		return scheduledDate;
	}

	public void setScheduledDate(Date scheduledDate) {
		this.scheduledDate = scheduledDate;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getComments() {
		return comments;
	}

	/**
	 * Finished overrides the scheduled-state color; JobElementUI.getPaintBodyColor follows the
	 * same rule.
	 */
	public Color getPaintBodyColor() {
		if (this.isFinished()) {
			return SchUtil.COLOR_JOB_FINISHED;
		}
		return this.getScheduledStateColor();
	}

	public Color getDueDateWarningColor() {
		return SchUtil.getDueDateWarningColor(isFinished(), this.getVO()
				.getDueDate());
	}

	/**
	 * Appends HTML job details below the base tooltip, which is trimmed first.
	 */
	public String getToolTipText() {
		String tip = super.getToolTipText().trim();
		tip = tip + "<hr>";
		tip = tip + "Job Scheduled Time:"
				+ SchUtil.getTimeClockString(jobTime * 60 * 1000);
		tip = tip + "<br>Job Index:" + jobIndex;
		tip = tip + "<br>Scheduled State:"
				+ SchUtil.getScheduledStateString(getScheduledState());
		tip = tip + "<br>Operate State:"
				+ SchUtil.getOperateStateString(operateState);
		tip = tip + "<br>Last Operator:";
		if (lastBeginEmployeeID != null
				&& !lastBeginEmployeeID.trim().isEmpty()) {
			tip = tip + this.getLastBeginEmployeeID();
			if (this.getLastBeginEmployeeName() != null
					&& !this.getLastBeginEmployeeName().trim().isEmpty()) {
				tip = tip + " - " + this.getLastBeginEmployeeName();
			}
		}
		tip = tip + "<br>Last Begin Time:"
				+ SchUtil.getTimeString(lastBeginTime);
		tip = tip + "<br>Total Used Time:"
				+ SchUtil.getTimeClockString(usedTime);
		tip = tip + "<br>Progress %:" + this.getRunningPercent() + "%";
		tip = tip + "<br>Comments:"
				+ ((getComments() == null) ? "" : getComments());
		return tip;
	}

	// for UI
	public String getUIClassID() {
		return JobElementUI.class.getName();
	}
}
