package calralia.tree;

import java.util.List;

import calralia.Element;

/**
 * A node of a {@link TTree}'s model, and so a component of its tree paths: one per element shown,
 * plus the root, which has no element. Nodes are equal when they stand for the same element, so
 * paths of two trees over one box are equal too.
 */
public class ElementNode {

	private final Element element;

	/**
	 * The parent node; null for the root.
	 */
	ElementNode parent;

	/**
	 * The child nodes in order, or null while they have not been asked for.
	 */
	List<ElementNode> children;

	ElementNode(Element element) {
		this.element = element;
	}

	/**
	 * The element; null for the root.
	 */
	public Element getElement() {
		return element;
	}

	public boolean equals(Object obj) {
		// Compares elements by identity, not by their equals; any two roots are equal.
		return obj instanceof ElementNode && ((ElementNode) obj).element == element;
	}

	public int hashCode() {
		// Agrees with equals: identical elements give the same hash, and every root gives 0.
		return element == null ? 0 : element.hashCode();
	}

	public String toString() {
		if (element == null) {
			return "";
		}
		return element.getDisplayName() != null ? element.getDisplayName() : element.toString();
	}
}
