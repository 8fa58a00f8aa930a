/*
 * Holds the scheduling configuration: weekly days off, hours per working day and the sequence-time
 * policy code.
 */
package bb.app.m2.sch;

import java.io.Serializable;

public class AppConfigVO implements Serializable {
	/**
	 * Holds 1-based weekday numbers, with 1 for Sunday. An empty array means no days off.
	 */
	private int[] daysOff = new int[0];
	private int workingDayHours = 0;
	private int seqTimePolicy = 2;

	public AppConfigVO() {
	}

	public int[] getDaysOff() {
		return daysOff;
	}

	public void setDaysOff(int[] daysOff) {
		this.daysOff = daysOff;
	}

	public int getWorkingDayHours() {
		return workingDayHours;
	}

	public void setWorkingDayHours(int workingDayHours) {
		this.workingDayHours = workingDayHours;
	}

	public int getSeqTimePolicy() {
		return seqTimePolicy;
	}

	public void setSeqTimePolicy(int seqTimePolicy) {
		this.seqTimePolicy = seqTimePolicy;
	}
}
