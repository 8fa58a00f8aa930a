package calralia;

/**
 * Decides which elements (or element labels) the user may edit.
 */
public interface EditableFilter {

	/**
	 * Called for each element the user tries to edit; true allows the edit.
	 */
	boolean isEditable(Element element);
}
