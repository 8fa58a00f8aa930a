/*
 * Models one work center as a small bar-shaped follower node on a network view, labelled with its
 * ID, optional scheduled minutes and a description taken from a WorkCenterVO. Setting the
 * scheduled time rebuilds the label, setting the bottleneck rate triggers a repaint, and grouping
 * attaches the node to a parent group node that it follows. WorkCenterElementUI does the painting,
 * using the color and bottleneck rate kept here.
 */
package bb.app.m2.sch;

import bb.common.WorkCenterVO;
import bb.gui.ClientUtil;

import java.awt.Color;
import java.awt.Point;

import calralia.Follower;
import calralia.Node;

/**
 * It is a rectangle node that represents a work center.
 *
 */
public class WorkCenterElement extends Follower{
	
	private WorkCenterVO vo = null;
	/**
	 * Not set by this class; held for callers that move the node and need its earlier position.
	 */
	private Point originalLocation = null;	// original location
	private boolean workCenterExist = true; 
	/**
	 * Fills the left stripe drawn by WorkCenterElementUI.
	 */
	private Color workCenterColor = Color.green.darker();
	private WorkCenterElement wcGroup = null;
	private int totalScheduledTime = 0;
	
	/**
	 * Read as a percentage: WorkCenterElementUI draws a bar covering this share of the node width,
	 * and 0 draws none.
	 */
	private int bottleneckRate = 0; // how much this node is a bottleneck in current scheduling

	/**
	 * Without a VO, the label is just the ID and no layer is set.
	 */
	public WorkCenterElement(String workCenterID){
		super(workCenterID);
		init();
	}
	
	public WorkCenterElement(WorkCenterVO vo){
		super(vo.getWorkCenterId());
		this.vo = vo;
		init();
	}
	
	private void init(){
		putLabelFont(SchUtil.FONT_SMALL);
		putLabelPosition(12);
		putLabelHighlightBackground(SchUtil.SELECTED_COLOR);
		setIcon(new Node().getIconURL());
		putCustomDraw(true);
		putCustomDrawGradient(false);
		putCustomDrawFill(false);
		putCustomDrawOutline(false);
		putCustomDrawShapeFactory(2);
		setSize(60, 4);
		putBorderVisible(false);
		updateName();
	}
	
	/**
	 * Example: ID "WC1", 90 scheduled minutes and a blank description gives a bold WC1, a green 90
	 * min tag and a red missing-name line; 0 minutes omits the tag. Nodes with a non-blank group
	 * ID go on layer "wcg", others on "wc".
	 */
	private void updateName(){
		if(vo != null){
			String label = "<html><b>" + vo.getWorkCenterId() + "</b>";
			if(totalScheduledTime > 0)
				label += " - [<font color=green>" + ClientUtil.getNumberString(totalScheduledTime) + " min</font>]"; 
			label += "<br>";
			
			if(vo.getDescription() != null && !vo.getDescription().trim().isEmpty())
				label += vo.getDescription().trim();
			else
				label += "<font color=red>[MISSING NAME]</font>";
			
			this.setName(label);
			this.setToolTipText(label);
			
			if(vo.getWorkCenterGroupId() != null && !vo.getWorkCenterGroupId().trim().isEmpty())
				this.setLayerID("wcg");
			else
				this.setLayerID("wc");
			
		}else{
			this.setName(this.getID().toString());
		}
	}
	
	public WorkCenterVO getWorkCenterVO(){
		return vo;
	}

	public Point getOriginalLocation() {
		return originalLocation;
	}

	public void setOriginalLocation(Point originalLocation) {
		this.originalLocation = originalLocation;
	}

	public boolean isWorkCenterExist() {
		return workCenterExist;
	}
	public void setWorkCenterExist(boolean workCenterExist) {
		this.workCenterExist = workCenterExist;
	}
	
	public Color getWorkCenterColor() {
		return workCenterColor;
	}

	public void setWorkCenterColor(Color workCenterColor) {
		this.workCenterColor = workCenterColor;
	}

	/**
	 * The group becomes both parent and host, so this node is attached to and follows the group
	 * node.
	 */
	public void setWorkCenterGroup(WorkCenterElement wcGroup){
		this.wcGroup = wcGroup;
		this.setParent(wcGroup);
		this.setHost(wcGroup);
	}

	public WorkCenterElement getWorkCenterGroup(){
		return wcGroup;
	}
	
	public int getTotalScheduledTime() {
		return totalScheduledTime;
	}

	public void setTotalScheduledTime(int totalScheduledTime) {
		this.totalScheduledTime = totalScheduledTime;
		updateName();
	}

	public int getBottleneckRate() {
		return bottleneckRate;
	}

	public void setBottleneckRate(int bottlenetRate) {
		this.bottleneckRate = bottlenetRate;
		// Calls updateUI so the bar is repainted with the new rate.
		updateUI();
	}

	/**
	 * Names WorkCenterElementUI as the UI class for this element.
	 */
	public String getUIClassID(){
		return WorkCenterElementUI.class.getName();
	}

	
}
