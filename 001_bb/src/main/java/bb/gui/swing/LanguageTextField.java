package bb.gui.swing;

/**
 * A display field for the language of a record (the name of its locale).
 */
public class LanguageTextField extends DisplayTextField {
	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to DisplayTextField; the type names the field's use.
	 */
	public LanguageTextField() {
	}
}
