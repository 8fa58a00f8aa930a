package calralia;

/**
 * Decides which elements the user may resize.
 */
public interface ResizableFilter {

	/**
	 * Returns true when the user may resize this element.
	 */
	boolean isResizable(Element element);
}
