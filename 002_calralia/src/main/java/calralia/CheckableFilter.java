package calralia;

/**
 * Decides which elements show a check box in a view.
 */
public interface CheckableFilter {

	/**
	 * Asked per element; true shows the check box.
	 */
	boolean isCheckable(Element element);
}
