/*
 * Paints a work order item as its text plus a raised bar down the left edge, in the color of its
 * scheduled state.
 */
package bb.app.m2.sch;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import calralia.network.TNetwork;
import calralia.network.ui.TextUI;

public class WorkOrderItemElementUI extends TextUI{
	
	private WorkOrderItemElement woiElement = null;
	
	public WorkOrderItemElementUI(TNetwork network, WorkOrderItemElement woiElement){
		super(network, woiElement);
		this.woiElement = woiElement;
	}
	
	public void paint(Graphics2D g2d){
		super.paint(g2d);
		
		int x, y, width, height;
		Rectangle bounds = network.getElementBounds(woiElement);
		x = bounds.x;
		y = bounds.y;
		// The bar also covers the label's x offset, so with the offset of 2 set by the element it
		// is 6 pixels wide.
		width = 4 + woiElement.getLabelXOffset();
		height = bounds.height;
		g2d.setColor(woiElement.getScheduledStateColor());
		g2d.fill3DRect(x, y, width, height, true);
	}

}
