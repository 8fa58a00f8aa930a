/*
 * A press on empty canvas stores the anchor in element coordinates. Each drag rebuilds the band
 * from the anchor and the current point. Release turns the band into a selection and fires
 * RUBBER_BAND_FINISHED. A press without a drag leaves band null, so its release changes nothing.
 */
package calralia.network.inputhandler;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import calralia.Element;
import calralia.network.InteractionEvent;
import calralia.network.TNetwork;

/**
 * Rubber band selection: a drag that starts on the empty canvas selects the visible elements
 * lying wholly inside the band; with Ctrl or Shift they are added to the selection.
 */
public class SelectionInputHandler extends InputHandler {

	private static final Color BAND_COLOR = new Color(51, 102, 204);

	private Point2D anchor;

	private Rectangle band;

	public SelectionInputHandler(TNetwork network) {
		super(network);
	}

	public boolean pressed(MouseEvent e) {
		// Declines when any element is under the point, so the press goes to other handlers.
		if (network.getElementPhysicalAt(e.getPoint()) != null) {
			return false;
		}
		anchor = network.toModel(e.getPoint());
		band = null;
		return true;
	}

	public void dragged(MouseEvent e) {
		if (anchor == null) {
			return;
		}
		Point2D p = network.toModel(e.getPoint());
		// min and abs handle drags up or left: anchor (50,50) to (20,30) gives x 20, y 30, width
		// 30, height 20.
		band = new Rectangle((int) Math.min(anchor.getX(), p.getX()), (int) Math.min(anchor.getY(), p.getY()),
				(int) Math.abs(p.getX() - anchor.getX()), (int) Math.abs(p.getY() - anchor.getY()));
		network.autoScroll(e);
		network.getCanvas().repaint();
	}

	public void released(MouseEvent e) {
		if (band != null) {
			List<Element> inside = new ArrayList<Element>();
			for (Element element : network.getVisibleElements()) {
				Rectangle bounds = network.getElementBounds(element);
				// contains needs the whole box inside the band; merely crossing it is not enough.
				if (bounds != null && band.contains(bounds) && network.isSelectable(element)) {
					inside.add(element);
				}
			}
			// Without a modifier the band replaces the selection, so an empty band clears it.
			if (e.isControlDown() || e.isShiftDown()) {
				network.getDataBox().getSelectionModel().appendSelection(inside);
			} else {
				network.getDataBox().getSelectionModel().setSelection(inside);
			}
			network.fireInteraction(InteractionEvent.RUBBER_BAND_FINISHED, e, null);
		}
		anchor = null;
		band = null;
		network.getCanvas().repaint();
	}

	public void paint(Graphics2D g) {
		if (band != null) {
			// The same hue at alpha 40 gives the translucent fill under the solid outline.
			g.setColor(new Color(BAND_COLOR.getRed(), BAND_COLOR.getGreen(), BAND_COLOR.getBlue(), 40));
			g.fill(band);
			g.setColor(BAND_COLOR);
			g.setStroke(new BasicStroke(1f));
			g.draw(band);
		}
	}
}
