package calralia;

/**
 * Decides which elements a view shows.
 */
public interface VisibleFilter {

	boolean isVisible(Element element);
}
