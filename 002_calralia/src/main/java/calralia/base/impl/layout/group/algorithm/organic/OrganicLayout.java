package calralia.base.impl.layout.group.algorithm.organic;

import java.util.List;

import calralia.base.impl.layout.group.algorithm.LayoutAlgorithm;
import calralia.base.impl.layout.group.graph.LayoutGraph;
import calralia.base.impl.layout.group.model.LayoutNode;

/**
 * A force-directed layout: nodes repel each other, edges pull their ends together and a weak
 * gravity keeps separate parts close. The run is deterministic (nodes start on a circle in
 * creation order). A final pass pushes overlapping nodes apart, so no two nodes share a spot.
 */
public class OrganicLayout extends LayoutAlgorithm {

	private static final int ITERATIONS = 300;

	private static final double NODE_GAP = 20;

	public void execute(LayoutGraph graph) {
		List<LayoutNode> nodes = graph.getNodes();
		int n = nodes.size();
		if (n == 0) {
			return;
		}
		double[] x = new double[n];
		double[] y = new double[n];
		double[] w = new double[n];
		double[] h = new double[n];
		double average = 0;
		for (int i = 0; i < n; i++) {
			w[i] = graph.getNodeWidth(nodes.get(i));
			h[i] = graph.getNodeHeight(nodes.get(i));
			average += Math.hypot(w[i], h[i]);
		}
		average /= n;
		// the ideal distance between linked nodes
		double k = average + 60;
		// The start circle grows with sqrt(n). Example: k = 100 and n = 4 give radius 101.
		double radius = k * Math.sqrt(n) / 2 + 1;
		for (int i = 0; i < n; i++) {
			double angle = 2 * Math.PI * i / n;
			x[i] = radius * Math.cos(angle);
			y[i] = radius * Math.sin(angle);
		}
		List<LayoutNode[]> edges = graph.getEdges();
		double[] dx = new double[n];
		double[] dy = new double[n];
		// The largest move per iteration starts at 2k, shrinks by 3% each round, and never drops
		// below 1.
		double temperature = k * 2;
		for (int iteration = 0; iteration < ITERATIONS; iteration++) {
			java.util.Arrays.fill(dx, 0);
			java.util.Arrays.fill(dy, 0);
			for (int i = 0; i < n; i++) {
				for (int j = i + 1; j < n; j++) {
					double ddx = x[i] - x[j];
					double ddy = y[i] - y[j];
					double distance = Math.hypot(ddx, ddy);
					if (distance < 0.01) {
						// nodes on the same spot are parted in a fixed direction
						ddx = 0.01 * (i - j);
						ddy = 0.01;
						distance = Math.hypot(ddx, ddy);
					}
					// Repulsion k²/d equals the edge pull d²/k at distance k.
					double force = k * k / distance;
					dx[i] += ddx / distance * force;
					dy[i] += ddy / distance * force;
					dx[j] -= ddx / distance * force;
					dy[j] -= ddy / distance * force;
				}
			}
			for (LayoutNode[] edge : edges) {
				int i = edge[0].getIndex();
				int j = edge[1].getIndex();
				double ddx = x[i] - x[j];
				double ddy = y[i] - y[j];
				// The lower bound keeps linked nodes on one spot from dividing by zero.
				double distance = Math.max(0.01, Math.hypot(ddx, ddy));
				double force = distance * distance / k;
				dx[i] -= ddx / distance * force;
				dy[i] -= ddy / distance * force;
				dx[j] += ddx / distance * force;
				dy[j] += ddy / distance * force;
			}
			for (int i = 0; i < n; i++) {
				// gravity towards the origin keeps separate parts about two ideal distances apart
				dx[i] -= x[i] * 0.2;
				dy[i] -= y[i] * 0.2;
				double length = Math.hypot(dx[i], dy[i]);
				if (length > 0) {
					// Moves are capped by the temperature, so the layout settles as it cools.
					double step = Math.min(length, temperature);
					x[i] += dx[i] / length * step;
					y[i] += dy[i] / length * step;
				}
			}
			temperature = Math.max(1, temperature * 0.97);
		}
		// Overlaps are removed first. Packing shifts each component as a whole, so it keeps its
		// nodes apart.
		removeOverlaps(x, y, w, h);
		packComponents(x, y, w, h, edges);
		for (int i = 0; i < n; i++) {
			graph.setCenter(nodes.get(i), x[i], y[i]);
		}
		graph.normalize();
	}

	/**
	 * Puts the unconnected parts of the graph side by side, top aligned, in the order of their
	 * first node.
	 */
	static void packComponents(double[] x, double[] y, double[] w, double[] h, List<LayoutNode[]> edges) {
		int n = x.length;
		// Each node starts as its own component, and merging keeps the lower label.
		int[] component = new int[n];
		for (int i = 0; i < n; i++) {
			component[i] = i;
		}
		boolean changed = true;
		// Repeats until no edge joins two labels; each change merges two components, so there are
		// at most n-1 changes.
		while (changed) {
			changed = false;
			for (LayoutNode[] edge : edges) {
				int a = component[edge[0].getIndex()];
				int b = component[edge[1].getIndex()];
				if (a != b) {
					int low = Math.min(a, b);
					for (int i = 0; i < n; i++) {
						if (component[i] == a || component[i] == b) {
							component[i] = low;
						}
					}
					changed = true;
				}
			}
		}
		double left = 0;
		// Labels are node indexes, so c tries every index and skips labels that no node kept.
		for (int c = 0; c < n; c++) {
			double minX = Double.MAX_VALUE;
			double minY = Double.MAX_VALUE;
			double maxX = -Double.MAX_VALUE;
			for (int i = 0; i < n; i++) {
				if (component[i] == c) {
					minX = Math.min(minX, x[i] - w[i] / 2);
					maxX = Math.max(maxX, x[i] + w[i] / 2);
					minY = Math.min(minY, y[i] - h[i] / 2);
				}
			}
			if (minX == Double.MAX_VALUE) {
				continue;
			}
			for (int i = 0; i < n; i++) {
				if (component[i] == c) {
					x[i] += left - minX;
					// The top of every component moves to y = 0.
					y[i] -= minY;
				}
			}
			// The next component starts three gaps (60) to the right.
			left += maxX - minX + NODE_GAP * 3;
		}
	}

	/**
	 * Pushes apart every pair of nodes whose boxes, widened by the gap, overlap: along the axis of
	 * the smaller overlap, each node by half.
	 */
	static void removeOverlaps(double[] x, double[] y, double[] w, double[] h) {
		int n = x.length;
		// At most 200 passes; the loop stops at the first pass that moves nothing.
		for (int pass = 0; pass < 200; pass++) {
			boolean moved = false;
			for (int i = 0; i < n; i++) {
				for (int j = i + 1; j < n; j++) {
					// Both values positive means the boxes, plus NODE_GAP, overlap. Example:
					// widths 40 and 60 with centers 50 apart overlap by 20 in x.
					double overlapX = (w[i] + w[j]) / 2 + NODE_GAP - Math.abs(x[i] - x[j]);
					double overlapY = (h[i] + h[j]) / 2 + NODE_GAP - Math.abs(y[i] - y[j]);
					if (overlapX <= 0 || overlapY <= 0) {
						continue;
					}
					moved = true;
					if (overlapX < overlapY) {
						// Equal coordinates are parted by index, so the push still has a
						// direction.
						double sign = x[i] < x[j] || (x[i] == x[j] && i < j) ? -1 : 1;
						x[i] += sign * overlapX / 2;
						x[j] -= sign * overlapX / 2;
					} else {
						double sign = y[i] < y[j] || (y[i] == y[j] && i < j) ? -1 : 1;
						y[i] += sign * overlapY / 2;
						y[j] -= sign * overlapY / 2;
					}
				}
			}
			if (!moved) {
				return;
			}
		}
	}
}
