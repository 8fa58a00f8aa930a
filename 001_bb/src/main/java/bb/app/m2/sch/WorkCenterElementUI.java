/*
 * Paints a work-center node as its base node plus a 4-pixel stripe in the node's color down its
 * left edge. When the bottleneck rate is above 0, it also draws a red 3-pixel raised bar along the
 * bottom.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import calralia.network.TNetwork;
import calralia.network.ui.ResizableNodeUI;

public class WorkCenterElementUI extends ResizableNodeUI{
	
	private WorkCenterElement wcElement = null;
	
	public WorkCenterElementUI(TNetwork network, WorkCenterElement wcElement){
		super(network, wcElement);
		this.wcElement = wcElement;
	}
	
	public void paint(Graphics2D g2d){
		super.paint(g2d);
		
		int x, y, width, height;
		Rectangle bounds = network.getElementBounds(wcElement);
		x = bounds.x;
		y = bounds.y;
		width = 4;
		height = bounds.height;
		g2d.setColor(wcElement.getWorkCenterColor());
		g2d.fillRect(x, y, width, height);
		
		// draw bottleneck bar
		if(wcElement.getBottleneckRate() > 0){
			int timeBarHeight = 3;
			x = bounds.x + 4;
			y = bounds.y + bounds.height - timeBarHeight; 
			width = wcElement.getWidth() - 4;
			height = timeBarHeight;
			// The bar covers the rate's share of the width after the stripe: width 60 at rate 50
			// gives (60 - 4) * 50 / 100 = 28 pixels.
			width = width * wcElement.getBottleneckRate() / 100;
			g2d.setColor(Color.red);
			g2d.fill3DRect(x, y, width, height, true);
		}

		
	}

}
