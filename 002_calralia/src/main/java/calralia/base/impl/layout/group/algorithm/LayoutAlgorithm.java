package calralia.base.impl.layout.group.algorithm;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import calralia.base.impl.layout.group.graph.LayoutGraph;
import calralia.base.impl.layout.group.model.LayoutNode;

/**
 * Places the nodes of a layout graph by setting their center points. Results are normalized so
 * that the top-left corner of the laid-out nodes is at (0, 0).
 */
public abstract class LayoutAlgorithm {

	public abstract void execute(LayoutGraph graph) throws Exception;

	/**
	 * A spanning forest for the tree-like layouts: the roots are the nodes without incoming edges
	 * (in creation order), then any node still unreached; children are found breadth first over
	 * edges of both directions. Fills children (per node index) and returns the roots.
	 */
	protected static List<LayoutNode> spanningForest(LayoutGraph graph, List<List<LayoutNode>> children) {
		int n = graph.getNodeCount();
		// Indexed by getIndex(), so node indexes must run 0..n-1.
		boolean[] reached = new boolean[n];
		children.clear();
		for (int i = 0; i < n; i++) {
			children.add(new ArrayList<LayoutNode>());
		}
		List<LayoutNode> roots = new ArrayList<LayoutNode>();
		List<LayoutNode> candidates = new ArrayList<LayoutNode>();
		for (LayoutNode node : graph.getNodes()) {
			if (graph.getInDegree(node) == 0) {
				candidates.add(node);
			}
		}
		// Every node is appended after the source nodes, so nodes on source-free cycles still get
		// a root. Repeats are skipped by the reached check.
		candidates.addAll(graph.getNodes());
		for (LayoutNode root : candidates) {
			if (reached[root.getIndex()]) {
				continue;
			}
			roots.add(root);
			reached[root.getIndex()] = true;
			LinkedList<LayoutNode> queue = new LinkedList<LayoutNode>();
			queue.add(root);
			while (!queue.isEmpty()) {
				LayoutNode node = queue.removeFirst();
				for (LayoutNode next : graph.getNeighbors(node)) {
					if (!reached[next.getIndex()]) {
						reached[next.getIndex()] = true;
						// The first reached node that finds a node becomes its only parent, so the
						// result is a forest.
						children.get(node.getIndex()).add(next);
						queue.add(next);
					}
				}
			}
		}
		return roots;
	}
}
