/*
 * Wraps each subclass's single perform step in actionPerformed. The centers of the selected
 * elements are captured before and after perform. Property-change recording in the undo manager is
 * off while perform runs and is switched back on even if perform throws. One before/after event is
 * added, and only when some center changed.
 */
package calralia.network.action;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;

import calralia.Element;
import calralia.TDataBox;
import calralia.UndoRedoEvent;
import calralia.UndoRedoManager;
import calralia.network.TNetwork;

/**
 * An action on the selection of a network. The moves it makes are recorded as one undo event,
 * and the canvas is resized afterwards.
 */
public abstract class NetworkAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	protected final TNetwork network;

	protected NetworkAction(String name, TNetwork network) {
		super(name);
		this.network = network;
	}

	public TNetwork getNetwork() {
		return network;
	}

	public void actionPerformed(ActionEvent e) {
		TDataBox box = network.getDataBox();
		UndoRedoManager undo = box.getUndoRedoManager();
		Map<Element, Point2D> before = centers(box);
		undo.setIgnorePropertyChange(true);
		try {
			perform(box);
		} finally {
			undo.setIgnorePropertyChange(false);
		}
		Map<Element, Point2D> after = centers(box);
		// An action that moves nothing, or runs with an empty selection, adds no undo event.
		if (!before.equals(after)) {
			undo.addEvent(new UndoRedoEvent(before, after));
		}
		network.adjustCanvasSize();
		network.getCanvas().repaint();
	}

	private static Map<Element, Point2D> centers(TDataBox box) {
		Map<Element, Point2D> centers = new HashMap<Element, Point2D>();
		for (Iterator<?> it = box.selection(); it.hasNext();) {
			Element element = (Element) it.next();
			// Centers are stored rather than corners, e.g. x 10 and width 30 give 25.
			centers.put(element, new Point2D.Double(element.getX() + element.getWidth() / 2.0,
					element.getY() + element.getHeight() / 2.0));
		}
		return centers;
	}

	/**
	 * Does the work on the box.
	 */
	protected abstract void perform(TDataBox box);
}
