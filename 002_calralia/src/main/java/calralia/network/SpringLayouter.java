/*
 * A Swing timer calls step every DELAY milliseconds, and each step rebuilds its node and link
 * lists from the network's visible elements, so changes to the network show on the next tick. Each
 * step sums the repulsion between every pair of nodes and the pull of each link into per-node
 * force arrays, working from node centers and half-diagonals. It then moves each node the filter
 * allows a capped distance in the direction of its net force. The moves are made with the undo
 * manager's ignore flag set, and the flag's former value is put back afterwards.
 */
package calralia.network;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

import calralia.Element;
import calralia.Follower;
import calralia.Link;
import calralia.MovableFilter;
import calralia.Node;
import calralia.UndoRedoManager;

/**
 * Moves the shown nodes of a network like a spring model while it runs: nodes repel each other
 * and links pull their ends to a rest length. Only nodes that the movable filter allows (all when
 * none is set) move; followers ride with their hosts. It runs on the event thread; start and stop
 * may be called from any thread.
 */
public class SpringLayouter {

	private static final int DELAY = 40;

	/**
	 * Largest distance a node moves in one step, in element coordinates.
	 */
	private static final double MAX_STEP = 10;

	private final TNetwork network;

	private final Timer timer;

	private MovableFilter movableFilter;

	public SpringLayouter(TNetwork network) {
		this.network = network;
		timer = new Timer(DELAY, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				step();
			}
		});
	}

	public void setMovableFilter(MovableFilter filter) {
		this.movableFilter = filter;
	}

	public MovableFilter getMovableFilter() {
		return movableFilter;
	}

	public void start() {
		timer.start();
	}

	public void stop() {
		timer.stop();
	}

	public boolean isRunning() {
		return timer.isRunning();
	}

	/**
	 * One step of the spring model.
	 */
	public void step() {
		List<Node> nodes = new ArrayList<Node>();
		List<Link> links = new ArrayList<Link>();
		for (Element element : network.getVisibleElements()) {
			if (element instanceof Link) {
				links.add((Link) element);
			} else if (element instanceof Node && !(element instanceof Follower && ((Follower) element).getHost() != null)) {
				nodes.add((Node) element);
			}
		}
		int n = nodes.size();
		double[] dx = new double[n];
		double[] dy = new double[n];
		double[] cx = new double[n];
		double[] cy = new double[n];
		double[] radius = new double[n];
		for (int i = 0; i < n; i++) {
			Node node = nodes.get(i);
			cx[i] = node.getX() + node.getWidth() / 2.0;
			cy[i] = node.getY() + node.getHeight() / 2.0;
			// Half the diagonal: the radius of the node's bounding circle.
			radius[i] = Math.hypot(node.getWidth(), node.getHeight()) / 2;
		}
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				double ddx = cx[i] - cx[j];
				double ddy = cy[i] - cy[j];
				double distance = Math.max(1, Math.hypot(ddx, ddy));
				// Example: two radius-20 nodes 100 apart have reach 120, so each is pushed (120 -
				// 100) * 0.2 = 4 away from the other.
				double reach = radius[i] + radius[j] + 80;
				if (distance < reach) {
					double force = (reach - distance) * 0.2;
					// Centers that coincide get a direction along x from the index difference,
					// where i < j makes distance at least 1.
					if (ddx == 0 && ddy == 0) {
						ddx = i - j;
						distance = Math.abs(ddx);
					}
					dx[i] += ddx / distance * force;
					dy[i] += ddy / distance * force;
					dx[j] -= ddx / distance * force;
					dy[j] -= ddy / distance * force;
				}
			}
		}
		for (Link link : links) {
			int i = nodes.indexOf(link.getFromAgent());
			int j = nodes.indexOf(link.getToAgent());
			// Self-links and links whose ends are not in the node list add no force.
			if (i < 0 || j < 0 || i == j) {
				continue;
			}
			double ddx = cx[j] - cx[i];
			double ddy = cy[j] - cy[i];
			double distance = Math.max(1, Math.hypot(ddx, ddy));
			double rest = radius[i] + radius[j] + 60;
			// Positive beyond the rest length pulls the ends together, and negative pushes them
			// apart; with radii 20 and 20, rest is 100, so a distance of 140 gives 2.
			double force = (distance - rest) * 0.05;
			dx[i] += ddx / distance * force;
			dy[i] += ddy / distance * force;
			dx[j] -= ddx / distance * force;
			dy[j] -= ddy / distance * force;
		}
		UndoRedoManager undo = network.getDataBox().getUndoRedoManager();
		boolean ignoring = undo.isIgnorePropertyChange();
		undo.setIgnorePropertyChange(true);
		try {
			for (int i = 0; i < n; i++) {
				Node node = nodes.get(i);
				if (movableFilter != null && !movableFilter.isMovable(node)) {
					continue;
				}
				double length = Math.hypot(dx[i], dy[i]);
				// A net force under 0.5 leaves the node where it is.
				if (length < 0.5) {
					continue;
				}
				double step = Math.min(MAX_STEP, length);
				// Coordinates are clamped at 0, so a node cannot move above or left of the origin.
				node.setLocation(Math.max(0, node.getX() + dx[i] / length * step),
						Math.max(0, node.getY() + dy[i] / length * step));
			}
		} finally {
			undo.setIgnorePropertyChange(ignoring);
		}
	}
}
