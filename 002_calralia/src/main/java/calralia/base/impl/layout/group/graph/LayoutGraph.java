package calralia.base.impl.layout.group.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import calralia.base.impl.layout.group.geom.LayoutPoint;
import calralia.base.impl.layout.group.model.LayoutNode;

/**
 * The input and output of a layout algorithm: nodes with a size and a center point, and directed
 * edges between them. Algorithms read the sizes and edges and write the center points.
 */
public class LayoutGraph {

	/**
	 * nodes, sizes and points run in parallel, indexed by LayoutNode.getIndex(). createNode is the
	 * only place that grows them, and it keeps all three the same length.
	 */
	private final List<LayoutNode> nodes = new ArrayList<LayoutNode>();

	private final List<double[]> sizes = new ArrayList<double[]>();

	private final List<LayoutPoint> points = new ArrayList<LayoutPoint>();

	private final List<LayoutNode[]> edges = new ArrayList<LayoutNode[]>();

	public LayoutNode createNode() {
		// The index is the count before adding, so indices run 0, 1, 2 in creation order. A node
		// of another graph reads the wrong entry or throws.
		LayoutNode node = new LayoutNode(nodes.size());
		nodes.add(node);
		sizes.add(new double[2]);
		points.add(new LayoutPoint());
		return node;
	}

	public void setNodeSize(LayoutNode node, double width, double height) {
		double[] size = sizes.get(node.getIndex());
		// Negative sizes are stored as 0.
		size[0] = Math.max(0, width);
		size[1] = Math.max(0, height);
	}

	public double getNodeWidth(LayoutNode node) {
		return sizes.get(node.getIndex())[0];
	}

	public double getNodeHeight(LayoutNode node) {
		return sizes.get(node.getIndex())[1];
	}

	/**
	 * The live center point of the node.
	 */
	public LayoutPoint getPoint(LayoutNode node) {
		return points.get(node.getIndex());
	}

	public void setCenter(LayoutNode node, double x, double y) {
		LayoutPoint p = getPoint(node);
		p.x = x;
		p.y = y;
	}

	/**
	 * Adds a directed edge; loops are ignored.
	 */
	public void addEdge(LayoutNode source, LayoutNode target) {
		if (source != target) {
			edges.add(new LayoutNode[] { source, target });
		}
	}

	public List<LayoutNode> getNodes() {
		return Collections.unmodifiableList(nodes);
	}

	/**
	 * Each edge as {source, target}.
	 */
	public List<LayoutNode[]> getEdges() {
		return Collections.unmodifiableList(edges);
	}

	public int getNodeCount() {
		return nodes.size();
	}

	/**
	 * Neighbors over edges of both directions, each once, in edge order.
	 */
	public List<LayoutNode> getNeighbors(LayoutNode node) {
		List<LayoutNode> result = new ArrayList<LayoutNode>();
		for (LayoutNode[] edge : edges) {
			// addEdge drops loops, so a node is never both ends of one edge and the first match
			// gives the other end.
			LayoutNode other = edge[0] == node ? edge[1] : edge[1] == node ? edge[0] : null;
			// Parallel and opposite edges would repeat a neighbor; contains keeps each one once,
			// at the cost of a scan per edge.
			if (other != null && !result.contains(other)) {
				result.add(other);
			}
		}
		return result;
	}

	public int getInDegree(LayoutNode node) {
		int count = 0;
		for (LayoutNode[] edge : edges) {
			if (edge[1] == node) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Moves all nodes so that the smallest left edge and top edge are at 0.
	 */
	public void normalize() {
		// With no nodes the minimums would stay at MAX_VALUE and wreck every point.
		if (nodes.isEmpty()) {
			return;
		}
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		for (LayoutNode node : nodes) {
			LayoutPoint p = getPoint(node);
			// The left edge is the center less half the width. A node at x 50 with width 20 gives
			// 40, and 40 is then subtracted from every x.
			minX = Math.min(minX, p.x - getNodeWidth(node) / 2);
			minY = Math.min(minY, p.y - getNodeHeight(node) / 2);
		}
		for (LayoutNode node : nodes) {
			LayoutPoint p = getPoint(node);
			p.x -= minX;
			p.y -= minY;
		}
	}
}
