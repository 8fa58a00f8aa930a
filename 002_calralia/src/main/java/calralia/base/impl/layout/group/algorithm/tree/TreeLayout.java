/*
 * Lays out the spanning forest as top-down trees in two passes. Measure records, per node index,
 * the width its subtree needs and, per depth, the tallest node height. Place then walks the same
 * trees, centering each node over its subtree width and in the middle of its row, with its
 * children packed left to right beneath it.
 */
package calralia.base.impl.layout.group.algorithm.tree;

import java.util.ArrayList;
import java.util.List;

import calralia.base.impl.layout.group.algorithm.LayoutAlgorithm;
import calralia.base.impl.layout.group.graph.LayoutGraph;
import calralia.base.impl.layout.group.model.LayoutNode;

/**
 * A top-down tree: roots at the top, each level one row lower, every parent centered over its
 * subtree. Several trees are placed side by side.
 */
public class TreeLayout extends LayoutAlgorithm {

	private static final double H_GAP = 30;

	private static final double V_GAP = 60;

	private LayoutGraph graph;

	private List<List<LayoutNode>> children;

	private double[] subtreeWidths;

	private final List<Double> rowHeights = new ArrayList<Double>();

	public void execute(LayoutGraph graph) {
		if (graph.getNodeCount() == 0) {
			return;
		}
		this.graph = graph;
		this.children = new ArrayList<List<LayoutNode>>();
		List<LayoutNode> roots = spanningForest(graph, children);
		subtreeWidths = new double[graph.getNodeCount()];
		// The instance keeps row heights between runs, so they are reset here.
		rowHeights.clear();
		for (LayoutNode root : roots) {
			// Every tree is measured before any is placed, because place reads row heights from
			// all depths.
			measure(root, 0);
		}
		double x = 0;
		for (LayoutNode root : roots) {
			place(root, x, 0);
			x += subtreeWidths[root.getIndex()];
		}
		graph.normalize();
	}

	private double measure(LayoutNode node, int depth) {
		while (rowHeights.size() <= depth) {
			rowHeights.add(Double.valueOf(0));
		}
		rowHeights.set(depth, Double.valueOf(Math.max(rowHeights.get(depth).doubleValue(), graph.getNodeHeight(node))));
		double childWidth = 0;
		for (LayoutNode child : children.get(node.getIndex())) {
			childWidth += measure(child, depth + 1);
		}
		// A leaf 40 wide needs 70; a parent over children needing 70 and 100 needs 170.
		double width = Math.max(graph.getNodeWidth(node) + H_GAP, childWidth);
		subtreeWidths[node.getIndex()] = width;
		return width;
	}

	private void place(LayoutNode node, double left, int depth) {
		double y = 0;
		for (int i = 0; i < depth; i++) {
			// Rows above plus their gaps, then half of this row: at depth 2 with rows 20, 30 and
			// 40 high, y = 20+60+30+60+20 = 190.
			y += rowHeights.get(i).doubleValue() + V_GAP;
		}
		y += rowHeights.get(depth).doubleValue() / 2;
		graph.setCenter(node, left + subtreeWidths[node.getIndex()] / 2, y);
		double childWidth = 0;
		for (LayoutNode child : children.get(node.getIndex())) {
			childWidth += subtreeWidths[child.getIndex()];
		}
		// When the node itself is wider than its children, they are centered beneath it.
		double x = left + (subtreeWidths[node.getIndex()] - childWidth) / 2;
		for (LayoutNode child : children.get(node.getIndex())) {
			place(child, x, depth + 1);
			x += subtreeWidths[child.getIndex()];
		}
	}
}
