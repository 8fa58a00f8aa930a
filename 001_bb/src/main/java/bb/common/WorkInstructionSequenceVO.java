/*
 * Serializable bean for one step of a part's work instruction: its key, the work center it runs
 * at, a description, setup and run-hour estimates, and the attached pictures. It only carries
 * data, and every accessor reads or replaces a field with no checks and no copying.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One sequence of a part's work instruction, with its pictures.
 */
public class WorkInstructionSequenceVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Key of this sequence; it stays null until setPk is called.
	 */
	private WorkInstructionSequencePK pk;
	private String workCenterId;
	private String description;
	private BigDecimal estSetup;
	private BigDecimal estHrs;
	/**
	 * Starts as an empty LinkedHashSet, so pictures keep the order they were added in and the
	 * pictures' own equals and hashCode drop repeats. The setter replaces the whole set, so
	 * passing null makes the getter return null.
	 */
	private Set<WorkInstructionPictureVO> workInstructionPictures = new LinkedHashSet<WorkInstructionPictureVO>();

	public WorkInstructionSequencePK getPk() {
		return pk;
	}

	public void setPk(WorkInstructionSequencePK pk) {
		this.pk = pk;
	}

	public String getWorkCenterId() {
		return workCenterId;
	}

	public void setWorkCenterId(String workCenterId) {
		this.workCenterId = workCenterId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getEstSetup() {
		return estSetup;
	}

	public void setEstSetup(BigDecimal estSetup) {
		this.estSetup = estSetup;
	}

	public BigDecimal getEstHrs() {
		return estHrs;
	}

	public void setEstHrs(BigDecimal estHrs) {
		this.estHrs = estHrs;
	}

	/**
	 * Returns the live set, so a caller that adds or removes pictures changes this object.
	 */
	public Set<WorkInstructionPictureVO> getWorkInstructionPictures() {
		return workInstructionPictures;
	}

	public void setWorkInstructionPictures(Set<WorkInstructionPictureVO> workInstructionPictures) {
		this.workInstructionPictures = workInstructionPictures;
	}
}
