package bb.gui.swing;

/**
 * Shows a status code centred in capitals, e.g. "open" as OPEN.
 */
public class StatusRenderer extends CenteredRenderer {
	private static final long serialVersionUID = 1L;

	/**
	 * Null shows as an empty cell; surrounding blanks are dropped before upper-casing in the
	 * default locale.
	 */
	protected void setValue(Object value) {
		setText(value == null ? "" : value.toString().trim().toUpperCase());
	}
}
