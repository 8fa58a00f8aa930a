/*
 * Chart node for one work sequence. Its HTML label shows the sequence time, the uppercased
 * sequence number and, once scheduled, the local start and finish dates. Each setter that changes
 * scheduling state rebuilds the label, and the node width is clamped at creation.
 */
package bb.app.m2.sch;

import bb.gui.ClientUtil;

import java.awt.Color;
import java.util.Date;

public class SeqElement extends AppBaseElement {
	private Date scheduledStartDate = null;
	private boolean scheduled = false;
	private boolean shrinked = false;
	private boolean workCenterExist = true;
	private WorkCenterElement wcElement = null;
	
	public SeqElement(AppBaseVO vo) {
		super(vo);
		
		init();
	}
	
	private void init(){
		putLabelPosition(11);
		
		// A zero sequence time gets a white label because SeqElementUI paints such bodies red.
		if (getVO().getSeqTime() == 0)
			putLabelColor(Color.white);		

		updateName();

		// Zero or negative widths become 20. Widths over 200 are cut to 200 and flagged as
		// shrinked, so SeqElementUI draws its cut mark; for example, 350 becomes 200.
		int width = getWidth();
		if (width <= 0) {
			width = 20;
		}
		if (width > 200) {
			setShrinked(true);
			width = 200;
		}
		setSize(width, getHeight());

		
		
	}
	
	private void updateName() {
		int seqTime = getVO().getSeqTime();
		String name ="<html><center>"+seqTime+"<br>";

		String seqNumber = getVO().getSeqNumber().toUpperCase();
		String datePeriod = "";
		if (scheduled) {
			String start = ClientUtil.getDateLocalString(getScheduledStartDate());
			String end = ClientUtil.getDateLocalString(getScheduledFinishDate());
			// The date line appears only when both dates format to non-empty strings.
			if (!start.isEmpty() && !end.isEmpty()) {
				datePeriod = "<br>";
				datePeriod += start + " ~ " + end;
			}
			
		}
		name += "<font color=black>"+ seqNumber + datePeriod +"</font>";
		
		setName(name);
	}

	public boolean isScheduled() {
		return scheduled;
	}

	public void setScheduled(boolean scheduled) {
		this.scheduled = scheduled;
		updateName();
	}

	public boolean isShrinked() {
		return shrinked;
	}

	public void setShrinked(boolean shrinked) {
		this.shrinked = shrinked;
	}

	public Date getScheduledStartDate() {
		return scheduledStartDate;
	}

	public void setScheduledStartDate(Date scheduledStartDate) {
		this.scheduledStartDate = scheduledStartDate;
		
		updateName();

	}
	
	@Override
	public void setScheduledFinishDate(Date scheduledFinishDate) {
		super.setScheduledFinishDate(scheduledFinishDate);
		updateName();
	}

	public boolean isWorkCenterExist() {
		return workCenterExist;
	}

	public void setWorkCenterExist(boolean workCenterExist) {
		this.workCenterExist = workCenterExist;
		// Repaints so that the red body colour for a missing work center takes effect.
		updateUI();
	}

	public WorkCenterElement getWorkCenterElement() {
		return wcElement;
	}

	public void setWorkCenterElement(WorkCenterElement wcElement) {
		this.wcElement = wcElement;
		// The work center becomes both host and parent of this node.
		setHost(wcElement);
		setParent(wcElement);
	}

	public String getUIClassID() {
		return SeqElementUI.class.getName();
	}
	
	
}
