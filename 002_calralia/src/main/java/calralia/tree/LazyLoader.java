package calralia.tree;

import calralia.Element;

/**
 * Fills in the children of a tree element when it is first expanded.
 */
public interface LazyLoader {

	/**
	 * Whether the element can never have children; asked while it is not loaded, to decide
	 * whether it shows an expand handle.
	 */
	boolean isLeaf(Element element);

	/**
	 * Whether the element's children are in the box already.
	 */
	boolean isLoaded(Element element);

	/**
	 * Adds the element's children to the box (each with the element as parent).
	 */
	void load(Element element);
}
