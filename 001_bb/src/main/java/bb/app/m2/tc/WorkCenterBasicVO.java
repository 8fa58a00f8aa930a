package bb.app.m2.tc;

/**
 * A work center as the time-card manager lists it.
 */
public class WorkCenterBasicVO {
	/**
	 * A plain holder: fields stay null or false until their setters are called.
	 */
	private String ID;
	private String description;
	private boolean group;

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
}
