package calralia;

/**
 * Decides which elements the user may move.
 */
public interface MovableFilter {

	/**
	 * Returns true when the user may drag this element.
	 */
	boolean isMovable(Element element);
}
