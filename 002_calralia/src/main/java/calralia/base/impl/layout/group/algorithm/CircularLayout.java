/*
 * Places nodes around a circle. The spanning forest from the base class is walked depth first,
 * each root and then its subtrees, to fix the order. Each node gets an arc in proportion to its
 * larger side plus the gap, and the result is shifted to the origin.
 */
package calralia.base.impl.layout.group.algorithm;

import java.util.ArrayList;
import java.util.List;

import calralia.base.impl.layout.group.graph.LayoutGraph;
import calralia.base.impl.layout.group.model.LayoutNode;

/**
 * Puts all nodes on one circle, in breadth-first order so that linked nodes sit next to each other.
 * The circumference is the sum of the node extents plus gaps, times the scale.
 */
public class CircularLayout extends LayoutAlgorithm {

	private static final double GAP = 20;

	private double scale = 1.0;

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public void execute(LayoutGraph graph) {
		int n = graph.getNodeCount();
		if (n == 0) {
			return;
		}
		List<List<LayoutNode>> children = new ArrayList<List<LayoutNode>>();
		List<LayoutNode> order = new ArrayList<LayoutNode>();
		for (LayoutNode root : spanningForest(graph, children)) {
			collect(root, children, order);
		}
		double circumference = 0;
		for (LayoutNode node : order) {
			circumference += Math.max(graph.getNodeWidth(node), graph.getNodeHeight(node)) + GAP;
		}
		// The radius is never below 50: two 30x20 nodes give a circumference of 100 and a radius
		// of about 16, which is raised to 50.
		double radius = Math.max(50, circumference * scale / (2 * Math.PI));
		double angle = -Math.PI / 2;
		for (LayoutNode node : order) {
			double extent = Math.max(graph.getNodeWidth(node), graph.getNodeHeight(node)) + GAP;
			double step = 2 * Math.PI * extent / circumference;
			// Advancing half a step before and half after centers each node in its own arc; the
			// first arc starts at the top.
			angle += step / 2;
			graph.setCenter(node, radius * Math.cos(angle), radius * Math.sin(angle));
			angle += step / 2;
		}
		graph.normalize();
	}

	private static void collect(LayoutNode node, List<List<LayoutNode>> children, List<LayoutNode> order) {
		order.add(node);
		for (LayoutNode child : children.get(node.getIndex())) {
			collect(child, children, order);
		}
	}
}
