/*
 * Represents a scheduled part sequence as a drawable Follower element backed by an AppBaseVO. The
 * constructors store the VO, then init styles the element, names it by the VO's sequence time and
 * scales its width from that time. The tooltip builds an HTML block from VO fields, and the
 * scheduled state fires a property change and repaints whenever it is set. The state's colour
 * comes from SchUtil.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.util.Date;

import calralia.Follower;

/**
 * Represent Part Sequence
 * 
 */
public class AppBaseElement extends Follower {
	private AppBaseVO vo = null;
	private int scheduledState = 0; //see SchUtil
	private Date scheduledFinishDate = null;

	public AppBaseElement(Object id, AppBaseVO vo) {
		super(id);
		this.vo = vo;
		init();
	}

	public AppBaseElement(AppBaseVO vo) {
		this.vo = vo;
		init();
	}

	public AppBaseVO getVO() {
		return vo;
	}

	private void init() {
		setImage("-");
		putBodyFill(true);
		putBodyRaised(true);
		putBodyColor(Color.cyan.darker());
		setSize(50, 16);
		setLayerID("seq");
		putLabelColor(Color.white);
		putLabelFont(SchUtil.FONT_SMALL);
		putLabelPosition(1);
		putLabelHighlightable(false);
		putBorderInsets(2);
		putBorderColor(Color.orange);
		putBorderStroke("solid.3");
		putBorderAntialias(true);
		putAlarmBalloonTextFont(SchUtil.FONT_DEFAULT);
		putAlarmBalloonTextColor(Color.white);
		setName(vo.getSeqTime() + "");

		//set size
		int width = getVO().getSeqTime() * 200 / 480;
		setSize(width, 16);
	}

	@Override
	public String getToolTipText() {
		String tip = "<html>";
		tip += vo.getWorkOrderNumber() + "." + vo.getWorkOrderItemNumber();
		tip += "<br>#" + vo.getSeqNumber();
		tip += "<br>" + vo.getPartNumber();
		tip += "<br>" + vo.getPartType();
		if (vo.getQuantity() != null)
			tip += "<br>" + vo.getQuantity().toString();
		int descWrapLength = 24;
		String shortDesc = getShortSeqDescription();
		// Splits a long description after 24 characters and drops the character at index 24. A
		// 30-character text becomes chars 0–23, a break, then chars 25–29.
		if (shortDesc.length() > descWrapLength)
			shortDesc = shortDesc.substring(0, descWrapLength) + "<br>" + shortDesc.substring(descWrapLength + 1);
		tip += "<br>" + shortDesc;
		return tip;
	}

	public Date getScheduledFinishDate() {
		return scheduledFinishDate;
	}

	public void setScheduledFinishDate(Date scheduledFinishDate) {
		this.scheduledFinishDate = scheduledFinishDate;
	}

	public int getScheduledState() {
		return scheduledState;
	}

	public void setScheduledState(int scheduledState) {
		// The old value is captured before the field is overwritten so listeners receive both
		// values.
		int oldValue = this.scheduledState;
		int newValue = scheduledState;
		this.scheduledState = scheduledState;
		firePropertyChange("scheduledState", oldValue, newValue);
		updateUI();
	}

	public Color getScheduledStateColor() {
		return SchUtil.getScheduledStateColor(scheduledState);
	}

	public String getShortSeqDescription() {
		String shortSeqDescription = vo.getSeqDescription();
		// Cuts to 50 characters, trims, then appends "...", so the result is at most 53
		// characters.
		if (shortSeqDescription.length() > 50) {
			shortSeqDescription = shortSeqDescription.substring(0, 50).trim() + "...";
		}
		return shortSeqDescription;
	}
}
