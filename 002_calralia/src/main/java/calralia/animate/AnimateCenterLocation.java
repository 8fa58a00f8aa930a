/*
 * Animates elements toward target centers. The constructor records, in three parallel lists
 * sharing one index, each element, its current center and a copy of its target. Each tick of the
 * Swing timer moves every element linearly from its start to its target; after the last tick the
 * timer stops and the callback runs.
 */
package calralia.animate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;

import calralia.Element;

/**
 * Moves elements from their current centers to target centers (Point2D) in a few steps on the
 * event thread, sets the exact targets at the end and then runs the callback.
 */
public class AnimateCenterLocation {

	/**
	 * Twelve ticks 25 ms apart, so a move takes about 300 ms.
	 */
	private static final int STEPS = 12;

	private static final int DELAY = 25;

	private final List<Element> elements = new ArrayList<Element>();

	private final List<Point2D> starts = new ArrayList<Point2D>();

	private final List<Point2D> targets = new ArrayList<Point2D>();

	private final Runnable callback;

	@SuppressWarnings("rawtypes")
	public AnimateCenterLocation(Map targets, Runnable callback) {
		for (Object o : targets.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			Element element = (Element) entry.getKey();
			Point2D target = (Point2D) entry.getValue();
			elements.add(element);
			this.targets.add(new Point2D.Double(target.getX(), target.getY()));
			// The start is the element's center when this object is constructed, not when start()
			// is called.
			starts.add(new Point2D.Double(element.getX() + element.getWidth() / 2.0,
					element.getY() + element.getHeight() / 2.0));
		}
		this.callback = callback;
	}

	public void start() {
		final Timer timer = new Timer(DELAY, null);
		timer.addActionListener(new ActionListener() {
			private int step = 0;

			public void actionPerformed(ActionEvent e) {
				step++;
				// Fraction of the way, capped at 1: tick 6 gives 0.5, tick 12 gives 1.
				double t = Math.min(1.0, step / (double) STEPS);
				for (int i = 0; i < elements.size(); i++) {
					Point2D s = starts.get(i);
					Point2D g = targets.get(i);
					elements.get(i).setCenterLocation(s.getX() + (g.getX() - s.getX()) * t,
							s.getY() + (g.getY() - s.getY()) * t);
				}
				if (t >= 1.0) {
					timer.stop();
					if (callback != null) {
						callback.run();
					}
				}
			}
		});
		timer.start();
	}
}
