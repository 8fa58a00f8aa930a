package bb.app.m2.sch.terminal;

/**
 * A work center assigned to the operator, with the number of jobs scheduled on it today.
 */
public class WorkCenterBasicVO {
	/**
	 * A plain holder: fields stay null or false until their setters are called.
	 */
	private String ID;
	private String description;
	private boolean group;
	/**
	 * Stays 0 until setJobCount is called.
	 */
	private int jobCount;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Whether the work center is a work-center group. */
	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public int getJobCount() {
		return jobCount;
	}

	public void setJobCount(int jobCount) {
		this.jobCount = jobCount;
	}
}
