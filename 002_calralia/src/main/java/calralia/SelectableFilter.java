package calralia;

/**
 * Decides which elements the user may select.
 */
public interface SelectableFilter {

	/**
	 * Returns true when the user may select this element.
	 */
	boolean isSelectable(Element element);
}
