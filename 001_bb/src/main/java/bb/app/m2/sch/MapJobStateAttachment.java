/*
 * Paints a progress bar over a job's message bubble: a green track 5 pixels high near the bubble's
 * bottom, then an overlay whose width follows the owning MapJobElement's running percent.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import calralia.network.ui.ElementUI;
import calralia.network.ui.MessageAttachment;

public class MapJobStateAttachment extends MessageAttachment {
	public MapJobStateAttachment(String name, ElementUI ui) {
		super(name, ui);
	}

	public void paint(Graphics2D g2d) {
		super.paint(g2d);
		Rectangle bounds = getBounds();
		if (bounds != null) {
			g2d.setColor(Color.green.darker());
			int x = bounds.x + 3;
			int y = bounds.y + bounds.height - 15;
			int widthJobTime = bounds.width - 8;
			int height = 5;
			g2d.fill3DRect(x, y, widthJobTime, height, true);
			MapJobElement job = (MapJobElement) ui.getElement();
			// A 92-pixel track at 50% gives a 46-pixel overlay; at 0% no overlay is drawn.
			int widthUsedTime = widthJobTime * job.getRunningPercent() / 100;
			if (widthUsedTime > 0) {
				g2d.setColor(SchUtil.SELECTED_COLOR);
				g2d.fill3DRect(x, y, widthUsedTime, height, true);
			}
		}
	}
}
