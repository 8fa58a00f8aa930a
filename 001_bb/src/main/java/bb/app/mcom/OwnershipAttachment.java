/*
 * Attaches a small pie chart to a company node, with the company's ownership percentage in green
 * against the rest in light gray. The title is the percentage formatted by
 * ClientUtil.getNumberString with PERCENT_DIGIT_LENGTH, plus "%". After the chart paints, a
 * translucent yellow rounded box is drawn over it. It sits in a fixed 50 by 40 attachment that
 * cannot be closed, minimised or shrunk.
 */
package bb.app.mcom;

import bb.gui.ClientUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Vector;

import calralia.Element;
import calralia.CalraLiaUtil;
import calralia.chart.Item;
import calralia.chart.PieChart;
import calralia.network.ui.ComponentAttachment;
import calralia.network.ui.ElementUI;

public class OwnershipAttachment extends ComponentAttachment{
	
	private static final int PERCENT_DIGIT_LENGTH = 0;
	private int width = 50;
	private int height = 40;
	
	public OwnershipAttachment(String name, ElementUI ui){
		super(name,ui);
		// The element behind the UI must be a TopoNode, or this cast throws.
		TopoNode companyNode = (TopoNode)ui.getElement();
		float percent = companyNode.getVO().getOwnershipPercent();
		final Item ownership = new Item ("OurOwnership", percent, Color.green.darker());
		// The second slice is 100 minus the percentage, so a value from 0 to 100 is expected; 62.5
		// gives slices of 62.5 and 37.5.
		Item other = new Item ("OtherOwnership", (100 - percent), Color.lightGray);
		Vector items = new Vector();
		items.addElement(ownership);
		items.addElement(other);
		PieChart pie = new PieChart(items) {
			
			@Override
			protected boolean isAppearable(Element element){
				// Only the ownership item itself, compared by identity, counts as appearable.
				return element == ownership;
			}
			
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				Graphics2D g2d = (Graphics2D)g;
				// The corner arc is a quarter of the width. The shape is one pixel smaller than
				// the component, so its outline stays inside the painted area.
				int arc = getWidth()/4;
				
				RoundRectangle2D.Double shape = new RoundRectangle2D.Double(0,0, getWidth() - 1, getHeight() - 1,arc,arc);
				
				g2d.setColor(new Color(255,255,0,50));
				g2d.fill(shape);
				
				g2d.setColor(new Color(192,192,192,100));
				g2d.draw(shape);
				
			}
		};
		
		String percentText = ClientUtil.getNumberString(companyNode.getVO().getOwnershipPercent(), PERCENT_DIGIT_LENGTH) + "%";
		pie.setTitle(percentText);
		pie.setValueTextColor(Color.black);
		pie.setFont (CalraLiaUtil.getFont (Font.BOLD));
		pie.getLegendPane().setVisible(false);
		pie.setShadowOffset(1);
		pie.setShadowColor(Color.green);
		pie.setOpaque(false);
		pie.setValueTextVisible(false);
		pie.setYGap(0);
		
		this.setClosable(false);
		this.setMinimizable(false);
		this.setShrinkable(false);
		this.setStyle(2);
		this.setPosition(15);
		this.setDirection(2);
		this.setBodyGradient(false);
		this.setBodyColor(new Color(255,255,0,50));
		this.setWidth(width);
		this.setHeight(height);
		this.setXOffset(-20);
		this.setYOffset(25);
		this.setComponent(pie);
	}

}
