package calralia.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import calralia.Element;
import calralia.TDataBox;

/**
 * The tree model of a {@link TTree}: a root without element whose children are the visible root
 * elements of the box; below an element, its visible children that are in the box. Children are
 * computed when first asked for and kept; {@link #sync()} compares them with the box again and
 * sends the insert and remove events, so expanded nodes stay expanded.
 */
class ElementTreeModel implements TreeModel {

	private final TTree tree;

	private final ElementNode root = new ElementNode(null);

	/**
	 * One node per element, reused when children are computed again, so a node keeps its identity
	 * and its expanded state across syncs.
	 */
	private final Map<Element, ElementNode> nodes = new HashMap<Element, ElementNode>();

	private final EventListenerList listeners = new EventListenerList();

	ElementTreeModel(TTree tree) {
		this.tree = tree;
	}

	public Object getRoot() {
		return root;
	}

	public Object getChild(Object parent, int index) {
		List<ElementNode> children = children((ElementNode) parent);
		// An index out of range gives null instead of an exception.
		return index >= 0 && index < children.size() ? children.get(index) : null;
	}

	public int getChildCount(Object parent) {
		return children((ElementNode) parent).size();
	}

	/**
	 * A node without children is a leaf unless the lazy loader still has to load it and says it
	 * can have children.
	 */
	public boolean isLeaf(Object node) {
		ElementNode elementNode = (ElementNode) node;
		if (elementNode == root) {
			return false;
		}
		if (!children(elementNode).isEmpty()) {
			return false;
		}
		LazyLoader loader = tree.getLazyLoader();
		Element element = elementNode.getElement();
		// With no loader, or once loaded, a node without children is a leaf; otherwise the loader
		// decides, so an unloaded node can show an expand handle.
		return loader == null || loader.isLoaded(element) || loader.isLeaf(element);
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public int getIndexOfChild(Object parent, Object child) {
		if (parent == null || child == null) {
			return -1;
		}
		return children((ElementNode) parent).indexOf(child);
	}

	public void addTreeModelListener(TreeModelListener listener) {
		listeners.add(TreeModelListener.class, listener);
	}

	public void removeTreeModelListener(TreeModelListener listener) {
		listeners.remove(TreeModelListener.class, listener);
	}

	// ------------------------------------------------------------------ nodes

	List<ElementNode> children(ElementNode node) {
		if (node.children == null) {
			node.children = compute(node);
		}
		return node.children;
	}

	private List<ElementNode> compute(ElementNode node) {
		List<ElementNode> result = new ArrayList<ElementNode>();
		TDataBox box = tree.getDataBox();
		if (box == null) {
			return result;
		}
		// Only box members that pass the visible filters become nodes; a hidden element's children
		// are never reached.
		List<?> elements = node == root ? box.getRootElements() : node.getElement().getChildren();
		for (Object object : elements) {
			Element element = (Element) object;
			if (box.contains(element) && tree.isVisible(element)) {
				ElementNode child = nodes.get(element);
				if (child == null) {
					child = new ElementNode(element);
					nodes.put(element, child);
				}
				// A reused node gets its current parent, so a re-parented element moves with its
				// node.
				child.parent = node;
				result.add(child);
			}
		}
		return result;
	}

	/**
	 * The node of the element as last computed, or null.
	 */
	ElementNode getNode(Element element) {
		return nodes.get(element);
	}

	TreePath getPath(ElementNode node) {
		LinkedList<Object> path = new LinkedList<Object>();
		for (ElementNode n = node; n != null; n = n.parent) {
			path.addFirst(n);
		}
		return new TreePath(path.toArray());
	}

	/**
	 * Forgets every node; all paths are new.
	 */
	void reload() {
		root.children = null;
		nodes.clear();
		// Sent after the cache is gone, so the views read everything anew.
		fire(3, new TreeModelEvent(this, new TreePath(root)));
	}

	/**
	 * Brings the computed children in line with the box, sending the events.
	 */
	void sync() {
		syncNode(root);
	}

	private void syncNode(ElementNode node) {
		// Children never computed have nothing to compare and need no events.
		if (node.children == null) {
			return;
		}
		List<ElementNode> fresh = compute(node);
		if (!node.children.equals(fresh)) {
			Set<ElementNode> freshSet = new HashSet<ElementNode>(fresh);
			List<ElementNode> current = new ArrayList<ElementNode>(node.children);
			// Removes from the end, so each index i is still the child's position when its event
			// is sent. The children list is replaced before each event because listeners read the
			// model while handling it.
			for (int i = current.size() - 1; i >= 0; i--) {
				ElementNode child = current.get(i);
				if (!freshSet.contains(child)) {
					current.remove(i);
					node.children = new ArrayList<ElementNode>(current);
					fire(1, new TreeModelEvent(this, getPath(node), new int[] { i }, new Object[] { child }));
					discard(child);
				}
			}
			Set<ElementNode> currentSet = new HashSet<ElementNode>(current);
			List<ElementNode> kept = new ArrayList<ElementNode>();
			for (ElementNode child : fresh) {
				if (currentSet.contains(child)) {
					kept.add(child);
				}
			}
			// The remaining children are in another order than in fresh, which inserts cannot
			// express. The node gets one structure change instead, and its children's caches are
			// dropped.
			if (!kept.equals(current)) {
				node.children = fresh;
				for (ElementNode child : fresh) {
					discard(child);
				}
				fire(3, new TreeModelEvent(this, getPath(node)));
				return;
			}
			// Inserts in ascending order, so i is the final position. Example: current [A, C] and
			// fresh [A, B, C] insert B at 1.
			for (int i = 0; i < fresh.size(); i++) {
				ElementNode child = fresh.get(i);
				if (!currentSet.contains(child)) {
					current.add(i, child);
					node.children = new ArrayList<ElementNode>(current);
					fire(0, new TreeModelEvent(this, getPath(node), new int[] { i }, new Object[] { child }));
				}
			}
		}
		node.children = fresh;
		for (ElementNode child : fresh) {
			syncNode(child);
		}
	}

	/**
	 * Drops the cached children below a node that left its place; nodes of elements no longer in
	 * the box are forgotten.
	 */
	private void discard(ElementNode node) {
		if (node.children != null) {
			for (ElementNode child : node.children) {
				// A child whose parent is now another node has moved there and keeps its cache.
				if (child.parent == node) {
					discard(child);
				}
			}
			node.children = null;
		}
		TDataBox box = tree.getDataBox();
		// A node whose element is still in the box stays known, so a moved element keeps its node.
		if (box == null || !box.contains(node.getElement())) {
			nodes.remove(node.getElement());
		}
	}

	/**
	 * Tells the views that the element's node looks different.
	 */
	void elementChanged(Element element) {
		ElementNode node = nodes.get(element);
		if (node == null || node.parent == null || node.parent.children == null) {
			return;
		}
		int index = node.parent.children.indexOf(node);
		if (index >= 0) {
			fire(2, new TreeModelEvent(this, getPath(node.parent), new int[] { index }, new Object[] { node }));
		}
	}

	/**
	 * Tells the views that every computed node may look different.
	 */
	void allChanged() {
		allChanged(root);
	}

	private void allChanged(ElementNode node) {
		if (node.children == null || node.children.isEmpty()) {
			return;
		}
		int[] indices = new int[node.children.size()];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = i;
		}
		fire(2, new TreeModelEvent(this, getPath(node), indices, node.children.toArray()));
		for (ElementNode child : new ArrayList<ElementNode>(node.children)) {
			allChanged(child);
		}
	}

	/**
	 * @param type 0 inserted, 1 removed, 2 changed, 3 structure changed
	 */
	private void fire(int type, TreeModelEvent event) {
		TreeModelListener[] all = listeners.getListeners(TreeModelListener.class);
		// The last-added listener is told first.
		for (int i = all.length - 1; i >= 0; i--) {
			switch (type) {
			case 0:
				all[i].treeNodesInserted(event);
				break;
			case 1:
				all[i].treeNodesRemoved(event);
				break;
			case 2:
				all[i].treeNodesChanged(event);
				break;
			default:
				all[i].treeStructureChanged(event);
			}
		}
	}
}
