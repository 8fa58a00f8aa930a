package calralia.base.impl.layout.group.model;

/**
 * A node of a {@link calralia.base.impl.layout.group.graph.LayoutGraph}: an opaque handle whose
 * size and position are kept by the graph that created it.
 */
public final class LayoutNode {

	private final int index;

	/**
	 * The graph passes its node count, so the index is valid only in the graph that created the
	 * node.
	 */
	public LayoutNode(int index) {
		this.index = index;
	}

	/**
	 * The position of the node in its graph, from 0 in creation order.
	 */
	public int getIndex() {
		return index;
	}

	public String toString() {
		return "LayoutNode" + index;
	}
}
