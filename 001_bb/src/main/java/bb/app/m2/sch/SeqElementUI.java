/*
 * Paints a sequence node over the resizable body drawn by the superclass. A darker block on the
 * left shows the setup share of the sequence time. Thin darker lines split the remaining run width
 * into one slot per unit of quantity. A node that SeqElement cut to its width limit gets an
 * S-shaped gap mark. The body colour is red for a zero sequence time or a missing work center, and
 * otherwise the element's scheduled-state colour.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import calralia.CalraLiaConst;
import calralia.network.TNetwork;
import calralia.network.ui.ResizableNodeUI;

public class SeqElementUI extends ResizableNodeUI {
	private SeqElement seq = null;
	
	public SeqElementUI(TNetwork network, SeqElement seq) {
        super(network, seq);
        this.seq = seq;
    }
	
	@Override
	public void paintBody(Graphics2D g2d) {
		super.paintBody(g2d);
		Color color = getPaintBodyColor(null);
		
		int setupTime = seq.getVO().getSetupTime();
		int time = seq.getVO().getSeqTime();
		int setupWidth = 0;
		// The setup block is drawn only when setup time is positive and shorter than the sequence
		// time. For example, width 100, setup 10 and time 40 give a 25-pixel block.
		if (setupTime > 0 && setupTime < time) {
			setupWidth = seq.getWidth() * setupTime / time;
			
			Rectangle jobBounds = seq.getBounds();
			int setupX = jobBounds.x;
			int setupY = jobBounds.y;
			int setupHeight = jobBounds.height;
			g2d.setColor(color.darker());
			g2d.fill3DRect(setupX, setupY, setupWidth, setupHeight, true);
		}

		int totalWidth = seq.getWidth();
		int runtimeWidth = totalWidth - setupWidth;
		int qty = seq.getVO().getQuantity().intValue();
		// Dividers need more than 10 pixels of run width, a quantity above 1 and slots wider than
		// 3 pixels. With 75 pixels and quantity 5, slots are 15 wide, and 4 lines fall at 15, 30,
		// 45 and 60 pixels past the setup block.
		if (runtimeWidth > 10 && qty > 1) {
			double unitWidth = (double)runtimeWidth / qty;
			if (unitWidth > 3) {
				g2d.setStroke(CalraLiaConst.BASIC_STROKE);
				g2d.setColor(color.darker());
				for (int i = 1; i< qty; i++) {
					double x1 = seq.getLocation().x + setupWidth + i * unitWidth;
					double y1 = seq.getLocation().y + 1;
					double x2 = x1;
					double y2 = y1 + seq.getHeight() - 2;
					// Stops once a line would land on or past the right edge.
					if (x1 >= seq.getLocation().x + seq.getWidth()) {
						break;
					}
					g2d.draw(new Line2D.Double(x1, y1, x2, y2));
				}
			}
		}
		
		if (seq.isShrinked()) {
			Rectangle rect = seq.getBounds();

			int x , y, gap, halfGap, height;
			// Nodes 40 pixels wide or less get no gap mark. The mark's centre sits 15 pixels left
			// of the node's middle.
			if (rect.width > 40) {
				x = rect.x + rect.width / 2 - 15;
				y = rect.y;
				gap=8;
				halfGap = gap/2;
				height = rect.height;

				//background
				Object hint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);

				// The outer path is filled with the canvas background to open a gap. An inner
				// copy, inset 2 pixels at top and bottom, is then refilled with the body colour,
				// so only thin background slivers remain at the edges.
				GeneralPath path = new GeneralPath();
				path .moveTo(x - halfGap, y);
				path .curveTo(x - halfGap - gap, y+height / 3, x - halfGap + gap, y+height / 3 * 2, x - halfGap, y+height);
				path .lineTo(x + halfGap, y+height);
				path .curveTo(x + halfGap + gap, y+height / 3 * 2, x + halfGap - gap, y+height / 3, x + halfGap, y);
				path .closePath();

				g2d.setColor(network.getBackground());
				g2d.fill(path);

				GeneralPath pathGap = new GeneralPath();
				pathGap.moveTo(x - halfGap, y+2);
				pathGap.curveTo(x - halfGap - gap, y+height / 3, x - halfGap + gap, y+height / 3 * 2, x - halfGap, y+height - 2);
				pathGap .lineTo(x + halfGap, y+height - 2);
				pathGap .curveTo(x + halfGap + gap, y+height / 3 * 2, x + halfGap - gap, y+height / 3, x + halfGap, y + 2);
				pathGap .closePath();
				
				g2d.setColor(color);
				g2d.fill(pathGap);
				
				//line
				g2d.setStroke(CalraLiaConst.BASIC_STROKE);
				
				// A darker left curve and a brighter right curve give the gap an embossed edge.
				GeneralPath path1 = new GeneralPath();
				path1.moveTo(x - halfGap, y);
				path1.curveTo(x - halfGap - gap, y+height / 3, x - halfGap + gap, y+height / 3 * 2, x - halfGap, y+height  -1);

				g2d.setColor(color.darker());
				g2d.draw(path1);
				
				GeneralPath path2 = new GeneralPath();
				path2.moveTo(x + halfGap, y + height -1);
				path2.curveTo(x + halfGap + gap, y+height / 3 * 2, x + halfGap - gap, y+height / 3, x + halfGap, y);

				g2d.setColor(color.brighter());
				g2d.draw(path2);
				
				
				//restore rendering hint
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						hint);

			}
			
		}
	}
 	
	@Override
	public Color getPaintBodyColor(Color natureColor) {
		if (seq.getVO().getSeqTime() == 0) {
    		return Color.red;
		}
		else if (!seq.isWorkCenterExist()) {
			return  Color.red;
		}
		else {
        	return seq.getScheduledStateColor();
		}
	}

}
