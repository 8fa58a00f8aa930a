package calralia.base.impl.layout.group.algorithm.radial;

import java.util.ArrayList;
import java.util.List;

import calralia.base.impl.layout.group.algorithm.LayoutAlgorithm;
import calralia.base.impl.layout.group.graph.LayoutGraph;
import calralia.base.impl.layout.group.model.LayoutNode;

/**
 * The first root in the center and the other nodes on rings around it, one ring per level of the
 * spanning tree; each subtree gets an angular sector in proportion to its number of leaves. Several
 * roots share the center ring as children of an invisible center.
 */
public class RadialLayout extends LayoutAlgorithm {

	private static final double RING_GAP = 60;

	private LayoutGraph graph;

	private List<List<LayoutNode>> children;

	private int[] leaves;

	private double ringDistance;

	public void execute(LayoutGraph graph) {
		int n = graph.getNodeCount();
		if (n == 0) {
			return;
		}
		this.graph = graph;
		this.children = new ArrayList<List<LayoutNode>>();
		List<LayoutNode> roots = spanningForest(graph, children);
		leaves = new int[n];
		double maxExtent = 0;
		for (LayoutNode node : graph.getNodes()) {
			maxExtent = Math.max(maxExtent, Math.hypot(graph.getNodeWidth(node), graph.getNodeHeight(node)));
		}
		// Rings are spaced by the largest node diagonal plus RING_GAP.
		ringDistance = maxExtent + RING_GAP;
		int total = 0;
		for (LayoutNode root : roots) {
			total += countLeaves(root);
		}
		// Several roots are placed like children of an empty center, on the first ring.
		if (roots.size() == 1) {
			LayoutNode root = roots.get(0);
			graph.setCenter(root, 0, 0);
			placeChildren(root, 0, 2 * Math.PI, 0);
		} else {
			double start = 0;
			for (LayoutNode root : roots) {
				// total is never 0, because every root counts at least one leaf.
				double sector = 2 * Math.PI * leaves[root.getIndex()] / total;
				place(root, start, sector, 0);
				start += sector;
			}
		}
		graph.normalize();
	}

	private int countLeaves(LayoutNode node) {
		int count = 0;
		for (LayoutNode child : children.get(node.getIndex())) {
			count += countLeaves(child);
		}
		// A childless node counts as 1, so no sector is ever zero.
		leaves[node.getIndex()] = Math.max(1, count);
		return leaves[node.getIndex()];
	}

	/**
	 * One ring further out than the parent, and far enough out for the sector to hold the node.
	 */
	private void place(LayoutNode node, double start, double sector, double parentRadius) {
		double angle = start + sector / 2;
		// The second bound keeps the arc radius * sector at least ringDistance. Example:
		// ringDistance 100 and a 0.5 rad sector need radius 200.
		double radius = Math.max(parentRadius + ringDistance, ringDistance / Math.max(0.01, sector));
		graph.setCenter(node, radius * Math.cos(angle), radius * Math.sin(angle));
		placeChildren(node, start, sector, radius);
	}

	private void placeChildren(LayoutNode node, double start, double sector, double radius) {
		List<LayoutNode> list = children.get(node.getIndex());
		int total = 0;
		for (LayoutNode child : list) {
			total += leaves[child.getIndex()];
		}
		for (LayoutNode child : list) {
			// Children split the parent's sector by leaf count. For a leaf the loop never runs, so
			// a total of 0 is never divided by.
			double childSector = sector * leaves[child.getIndex()] / total;
			place(child, start, childSector, radius);
			start += childSector;
		}
	}
}
