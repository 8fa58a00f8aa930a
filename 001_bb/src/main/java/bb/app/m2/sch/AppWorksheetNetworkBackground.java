/*
 * Paints the worksheet background behind the network: a raised box under each date element's
 * label, then white lines above and below each visible work center row. No background size is
 * reported.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import calralia.network.background.Background;

public class AppWorksheetNetworkBackground implements Background {

	private AppWorksheetUI ui = null;

	public AppWorksheetNetworkBackground(AppWorksheetUI ui) {
		this.ui = ui;
	}

	public void paint(Graphics g, double zoom, Rectangle bounds) {
		Graphics2D g2d = (Graphics2D) g;

		TreeMap<Integer, DateElement> dates = ui.getDateElements();
		// The keys are copied into a list before iterating.
		ArrayList<Integer> keys = new ArrayList<Integer>();
		keys.addAll(dates.keySet());
		Iterator<Integer> itKey = keys.iterator();
		while (itKey.hasNext()) {
			Integer key = itKey.next();
			DateElement date = dates.get(key);
			// A 20-wide box centered on the date element's x.
			int x = date.getLocation().x - 10;
			int y = 35;
			int width = 20;
			int height = 21;
			g2d.setColor(date.getLabelColor());
			g2d.fill3DRect(x, y, width, height, true);
		}

		Iterator iterator = ui.getNetwork().getDataBox().iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			if (o instanceof WorkCenterElement) {
				WorkCenterElement wcElement = (WorkCenterElement) o;
				if (ui.getNetwork().isVisible(wcElement)) {
					Color color = Color.white;
					int offset = 0;
					// Child centers get the same 70 indent the loader uses in its layout.
					if (wcElement.getParent() != null) {
						offset = 70;
					}
					Rectangle elementBounds = ui.getNetwork().getElementBounds(wcElement);
					g2d.setColor(color);
					int viewPointX = ui.getMainNetworkPane().getViewPoint().x;
					// Lines start 35 pixels plus the indent from the left and use the pane's view
					// point x as their right end.
					int x = 35 + offset;
					int y = elementBounds.y - 2;
					g2d.drawLine(x, y, viewPointX, y);
					y = elementBounds.y + elementBounds.height;
					g2d.drawLine(x, y, x + viewPointX, y);
				}
			}
		}
	}

	/**
	 * Always returns null.
	 */
	public Dimension getBackgroundSize() {
		return null;
	}
}
